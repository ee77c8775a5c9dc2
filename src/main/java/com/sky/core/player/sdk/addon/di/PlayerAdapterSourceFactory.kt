/*
 * Builds a new PlayerAdapterSourceImpl from the context of the Kodein binding that calls this
 * factory.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.PlayerAdapterSourceImpl
import org.kodein.di.bindings.NoArgBindingDI

object PlayerAdapterSourceFactory {

    fun createPlayerAdapterSource(injector: NoArgBindingDI<Any>): PlayerAdapterSourceImpl {
        return PlayerAdapterSourceImpl(injector.context)
    }
}
