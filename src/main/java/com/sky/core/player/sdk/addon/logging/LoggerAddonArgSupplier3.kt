/*
 * Zero-argument function that returns the single value passed to its constructor on every call.
 */
package com.sky.core.player.sdk.addon.logging

internal class LoggerAddonArgSupplier3(private val arg: Any) : () -> Any {
    override fun invoke(): Any = arg
}
