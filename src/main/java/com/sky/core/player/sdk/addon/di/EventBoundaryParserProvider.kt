/*
 * Kodein no-argument provider that creates an EventBoundaryParserImpl.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryParserImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object EventBoundaryParserProvider : (NoArgBindingDI<Any>) -> EventBoundaryParserImpl {
    /**
     * The binding context goes unused, and each call returns a new parser.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>): EventBoundaryParserImpl {
        return EventBoundaryParserImpl()
    }
}
