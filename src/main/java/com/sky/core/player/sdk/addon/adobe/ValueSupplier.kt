/*
 * Function object that returns the value captured at construction on each call.
 */
package com.sky.core.player.sdk.addon.adobe

internal class ValueSupplier(private val value: Any?) : () -> Any? {
    override operator fun invoke(): Any? = value
}
