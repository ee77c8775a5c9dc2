/*
 * Builds a PlayerEngineItemImpl from the argument bundle of a Kodein factory binding, copying its
 * video player view, capabilities and configuration.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemImpl
import org.kodein.di.bindings.BindingDI

/**
 * Factory for creating PlayerEngineItemImpl instances from View, Capabilities and Configuration in Kodein DI.
 */
internal object PlayerEngineItemFactory : (BindingDI<Any>, PlayerEngineItemArgs) -> PlayerEngineItemImpl {
    override fun invoke(di: BindingDI<Any>, args: PlayerEngineItemArgs): PlayerEngineItemImpl {
        // di.di gives the item the whole DI container instead of the binding context that invoke
        // received.
        return PlayerEngineItemImpl(
            videoPlayerView = args.videoPlayerView,
            capabilities = args.capabilities,
            configuration = args.configuration,
            di = di.di
        )
    }
}
