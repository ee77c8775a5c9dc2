/*
 * Kodein binding function that produces a fresh ThreadScope from two coroutine dispatchers.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.bindings.NoArgBindingDI

internal object ThreadScopeProvider: (NoArgBindingDI<Any>) -> ThreadScope {

    override fun invoke(ignore: NoArgBindingDI<Any>): ThreadScope =  provideThreadScope(ignore)

    /**
     * Main.immediate runs work at once when already on the main thread instead of re-dispatching,
     * and IO serves blocking work.
     */
    fun provideThreadScope(ignore: NoArgBindingDI<Any>): ThreadScope =
        ThreadScope(
            Dispatchers.Main.immediate,
            Dispatchers.IO
        )
}
