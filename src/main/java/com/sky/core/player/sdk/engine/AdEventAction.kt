/*
 * Holds one timed-metadata event and passes it to the onAdEvent of each listener it is invoked
 * with.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.addon.common.playback.CommonTimedMetaData

internal class AdEventAction(private val event: CommonTimedMetaData) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onAdEvent(event)
    }
}
