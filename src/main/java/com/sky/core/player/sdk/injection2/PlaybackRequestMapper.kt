package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.TimelineArgs
import com.sky.core.player.sdk.di.Timeline
import org.kodein.di.bindings.BindingDI

/**
 * Creates a [Timeline] from the given [TimelineArgs].
 */

internal object PlaybackRequestMapper : (BindingDI<*>, TimelineArgs) -> Timeline {

    /**
     * Fields pass through in order. Only details is unwrapped, so Timeline receives details.value
     * rather than its holder.
     */
    override fun invoke(
        builder: BindingDI<*>,
        timeline: TimelineArgs
    ): Timeline {
        return Timeline(
            timeline.source,
            timeline.mode,
            timeline.position,
            timeline.range,
            timeline.options,
                timeline.details.value
        )
    }
}
