package com.sky.core.player.sdk.injection2

/**
 * Returns the same value on every call.
 */
class ConstantProvider(private val value: Any) : () -> Any {

    /**
     * Returns the stored reference itself, so every caller shares one instance.
     */
    override fun invoke(): Any {
        return value
    }
}
