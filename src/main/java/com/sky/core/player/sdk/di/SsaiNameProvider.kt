/*
 * Kodein binding function that always returns the fixed string "SSAI" and ignores its binding
 * argument.
 */
package com.sky.core.player.sdk.di

import org.kodein.di.bindings.NoArgBindingDI

object SsaiNameProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(model : NoArgBindingDI<Any>) : String = "SSAI"

    fun provide(model : NoArgBindingDI<Any>) : String = "SSAI"
}
