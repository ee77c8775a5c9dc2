package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.TimelineArgs
import com.sky.core.player.sdk.di.BufferingTimer
import com.sky.core.player.sdk.di.Timeline
import com.sky.core.player.sdk.events.EventLogger
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.provider

/**
 * Extends the given DI and binds the player-level factories and providers.
 */
internal class ModuleBindings(val di: DI): (DI.MainBuilder) -> Unit {

    /**
     * The given DI is extended before any binding is added; per the class comment, these
     * bindings then extend the given DI.
     */
    override fun invoke(builder: DI.MainBuilder) {
        builder.extend(this.di)
        // Three bindings declare an argument type as well as a result type: AddonManagerArgs,
        // TimelineArgs and Long. The EventLogger binding below declares none.
        builder.bind<AddonManager>() with builder.factory { args: AddonManagerArgs ->
            AddonManagerProvider(this, args)
        }
        builder.bind<Timeline>() with builder.factory { args: TimelineArgs ->
            PlaybackRequestMapper(this, args)
        }
        builder.bind<EventLogger>() with builder.provider { DependencyFactory(this) }
        // The Long argument is passed straight through by TimestampProvider as the first
        // BufferingTimer constructor value.
        builder.bind<BufferingTimer>() with builder.factory { timeout: Long ->
            TimestampProvider(this, timeout)
        }
    }
}
