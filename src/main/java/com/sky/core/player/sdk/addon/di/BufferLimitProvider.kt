/*
 * Kodein no-argument binding that wraps the Int bound under the tag BUFFER_LIMIT in a
 * BufferLimitHolder.
 */
package com.sky.core.player.sdk.addon.di

import shared.BufferLimitHolder
import shared.BufferLimitKey
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object BufferLimitProvider : (NoArgBindingDI<Any>) -> BufferLimitHolder<BufferLimitKey> {
    override fun invoke(di: NoArgBindingDI<Any>): BufferLimitHolder<BufferLimitKey> {
        // Kodein throws if no Int is bound under this tag.
        val bufferLimit: Int = di.instance("BUFFER_LIMIT")
        return BufferLimitHolder(bufferLimit)
    }
}
