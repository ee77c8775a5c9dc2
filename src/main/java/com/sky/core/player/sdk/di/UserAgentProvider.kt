/*
 * Kodein binding function that returns the result of userAgent(), computed again on each call.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.userAgent
import org.kodein.di.bindings.NoArgBindingDI

internal object UserAgentProvider: (NoArgBindingDI<Any>) -> String {
    override fun invoke(ignore: NoArgBindingDI<Any>): String =  provideUserAgent(ignore)

    /**
     * The binding argument is ignored.
     */
    fun provideUserAgent(ignore: NoArgBindingDI<Any>): String =  userAgent()
}
