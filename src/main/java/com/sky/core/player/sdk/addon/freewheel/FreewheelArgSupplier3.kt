/*
 * Zero-argument function that returns its constructor argument unchanged on each call.
 */
package com.sky.core.player.sdk.addon.freewheel

 class FreewheelArgSupplier3(private val arg: Any) : () -> Any {
    override fun invoke(): Any = arg
}
