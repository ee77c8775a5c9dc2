/*
 * Kodein creator that builds a new FileAccessProviderImpl, the implementation behind the
 * FileAccessProvider singleton binding.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.FileAccessProviderImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object FileAccessProviderFactory : (NoArgBindingDI<out Any>) -> FileAccessProviderImpl {
    override fun invoke(di: NoArgBindingDI<out Any>): FileAccessProviderImpl {
        return createFileAccessProvider(di)
    }

    /**
     * Nothing is taken from di, and the provider is built with no arguments.
     */
    fun createFileAccessProvider(di: NoArgBindingDI<out Any>): FileAccessProviderImpl = FileAccessProviderImpl()
}
