package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.Timeline
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.singleton

internal object ServiceBindings {


    fun DI.Builder.configure() {
        // Built once per container, on first request, through DrmPlayerProvider's DirectDIAware
        // extension.
        bind<PlayerStatus>() with singleton {
            with(DrmPlayerProvider) { createDrmPlayer() }
        }
        // These factories build a fresh object per lookup from the supplied Timeline or
        // PlayerEngine argument.
        bind<AnalyticsListener>() with
                factory { timeline: Timeline ->
                    PlayerEngineFactory(
                        timelineFunctions = timeline
                    )
                }
        bind<PlayerItem>() with
                factory { timeline: Timeline ->
                    PlayerItemFactory(
                        timelineFunctions = timeline
                    )
                }
        bind<IPlayerDebug>() with
                factory { engine: PlayerEngine ->
                    PlayerDebugFactory(
                        engine = engine,
                    )
                }
    }
}
