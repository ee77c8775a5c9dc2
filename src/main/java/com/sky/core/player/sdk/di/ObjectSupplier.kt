/*
 * Wraps one value in a function that returns it on every call.
 */
package com.sky.core.player.sdk.di

internal class ObjectSupplier(
    private val value: Any,
) : () -> Any {
    override fun invoke(): Any = value
}
