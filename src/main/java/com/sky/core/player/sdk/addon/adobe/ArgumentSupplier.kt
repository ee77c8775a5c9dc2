/*
 * Function object that returns the argument captured at construction on every call.
 */
package com.sky.core.player.sdk.addon.adobe

internal class ArgumentSupplier(private val arg: Any?) : () -> Any? {
    override operator fun invoke(): Any? {
        return arg
    }
}
