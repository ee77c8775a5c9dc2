/*
 * Kodein no-argument binding returning the constant buffer limit given at construction.
 */
package com.sky.core.player.sdk.addon.di

import org.kodein.di.bindings.NoArgBindingDI

class BufferLimitValue(private val bufferLimit: Int) : (NoArgBindingDI<Any>) -> Int {
    override fun invoke(di: NoArgBindingDI<Any>): Int = bufferLimit
}
