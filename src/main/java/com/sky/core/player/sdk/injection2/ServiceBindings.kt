/*
 * Registers one DRM provider singleton and three argument-taking factories on a DI builder. Each
 * factory passes its resolving context and lookup argument to a factory object, so every lookup
 * builds a new instance. The factories for engine, item and debug objects share no state with one
 * another.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerEngineArgs
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import com.sky.core.player.sdk.debug.DebugEventProvider
import com.sky.core.player.sdk.drm.DrmProvider
import com.sky.core.player.sdk.engine.PlayerControllerListener
import com.sky.core.player.sdk.engine.PlayerEngine
import com.sky.playerframework.player.coreplayer.Player
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.singleton

/**
 * Binds the DRM provider and the player engine parts of the player framework flavour.
 */
internal object ServiceBindings {

    fun DI.Builder.configure() {
        // Created once, on first lookup, through DrmPlayerProvider. That lookup needs a Context
        // tagged APPLICATION_CONTEXT to be resolvable from this container.
        bind<DrmProvider>() with singleton {
            with(DrmPlayerProvider) { createDrmPlayer() }
        }
        // A new engine item for every view and logger asked for.
        bind<PlayerControllerListener>() with
                factory { args: PlayerEngineArgs ->
                    PlayerEngineFactory.createPlayerEngine(this, args)
                }
        bind<PlayerEngine>() with
                // Keyed by PlayerEngineItemArgs, so callers must pass that argument type when they
                // resolve a PlayerEngine.
                factory { args: PlayerEngineItemArgs ->
                    PlayerItemFactory.createPlayerItem(this, args)
                }
        bind<DebugEventProvider>() with
                // The Player given at lookup is handed to the debug factory unchanged.
                factory { player: Player ->
                    PlayerDebugFactory.createPlayerDebug(this, player)
                }
    }
}
