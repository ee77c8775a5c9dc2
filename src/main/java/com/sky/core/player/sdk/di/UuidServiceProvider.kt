/*
 * Kodein binding function that constructs a new UUIDServiceImpl per call and is typed as the
 * implementation class.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.uuid.UUIDServiceImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object UuidServiceProvider: (NoArgBindingDI<Any>) -> UUIDServiceImpl {

    override fun invoke(ignore: NoArgBindingDI<Any>): UUIDServiceImpl =  provideUuidService(ignore)

    /**
     * The binding argument is unused.
     */
    fun provideUuidService(ignore: NoArgBindingDI<Any>): UUIDServiceImpl = UUIDServiceImpl()
}
