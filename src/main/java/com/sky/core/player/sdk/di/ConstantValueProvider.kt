/*
 * Function object that returns the captured value, which may be null, on every call.
 */
package com.sky.core.player.sdk.di

internal class ConstantValueProvider(private val value: Any?) : () -> Any? {
    override fun invoke() = value
}
