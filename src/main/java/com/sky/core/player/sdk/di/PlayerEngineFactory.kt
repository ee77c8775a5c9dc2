/*
 * Creates a new player engine on each request from the caller's view and capabilities, the
 * container's Configuration and the DI container itself.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineImpl
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

internal val PlayerEngineFactory: BindingDI<*>.(PlayerEngineArgs) -> PlayerEngineImpl = {
    args: PlayerEngineArgs ->
    PlayerEngineImpl(
        args.videoPlayerView,
        instance<Configuration>(),
        args.capabilities,
        di,
    )
}
