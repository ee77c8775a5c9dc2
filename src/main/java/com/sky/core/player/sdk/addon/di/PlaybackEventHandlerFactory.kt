/*
 * Builds a new PlaybackEventHandlerImpl from the context of the Kodein binding that invokes this
 * factory.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.PlaybackEventHandlerImpl
import org.kodein.di.bindings.NoArgBindingDI

object PlaybackEventHandlerFactory {

    fun createPlaybackEventHandler(injector: NoArgBindingDI<Any>): PlaybackEventHandlerImpl {
        return PlaybackEventHandlerImpl(
            injector.context
        )
    }
}
