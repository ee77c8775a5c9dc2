/*
 * Maps a TimelineArgs onto a new Timeline; ModuleBindings binds it as a factory, so each lookup
 * with TimelineArgs creates a separate Timeline, and the builder's DI is never consulted.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.TimelineArgs
import com.sky.core.player.sdk.di.Timeline
import org.kodein.di.bindings.BindingDI

/**
 * Creates a [Timeline] from the given [TimelineArgs].
 */

internal object PlaybackRequestMapper : (BindingDI<*>, TimelineArgs) -> Timeline {

    /**
     * Fields pass through in order.
     */
    override fun invoke(
        builder: BindingDI<*>,
        args: TimelineArgs
    ): Timeline {
        // Nothing here checks or defaults a field, so whatever args holds reaches the Timeline as
        // is.
        return Timeline(
            args.sessionItem,
            args.sessionOptions,
            args.logger,
            args.playerEngineItemListener,
            args.addonManagerDelegate,
                args.sessionInjector
        )
    }
}
