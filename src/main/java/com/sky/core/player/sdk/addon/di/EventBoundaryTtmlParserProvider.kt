/*
 * Kodein no-argument provider that creates an EventBoundaryTTMLParserImpl.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryTTMLParserImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object EventBoundaryTtmlParserProvider : (NoArgBindingDI<Any>) -> EventBoundaryTTMLParserImpl {
    /**
     * The binding context goes unused, and each call returns a new TTML parser.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>): EventBoundaryTTMLParserImpl {
        return EventBoundaryTTMLParserImpl()
    }
}
