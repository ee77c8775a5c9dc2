/*
 * Holds a token that the init handler produces lazily. init(value) swaps in a preset value, and
 * reset() goes back to the handler.
 */
package com.sky.sps.account

import callbacks.ClickHandler
import lazyvalue.createInitializedLazyValue
import lazyvalue.createLazyValue

class TokenContainer(
    private val emptyEncoded: String,
    private val init: ClickHandler<String?>,
) {
    private var lazyValue = createLazyValue(init)

    val value: String?
        get() = lazyValue.value

    fun init(value: String?) {
        lazyValue = createInitializedLazyValue(value)
    }

    fun isAvailable(): Boolean {
        // Available only when the token is non-empty and differs from emptyEncoded.
        return value.isNullOrEmpty().not() && emptyEncoded != value
    }

    fun isNot(value: String?): Boolean {
        // Checked first, so an uninitialized token returns true without reading value.
        return !lazyValue.isInitialized() || this.value != value
    }

    fun reset() {
        lazyValue = createLazyValue(init)
    }
}
