/*
 * When run, delivers the stored audio and subtitle track lists to all of the controller's
 * listeners.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.common.TrackMetaData

internal class PendingEventsRunnable(
    private val controller: PlayerEngineItem,
    val audioTracks: List<TrackMetaData>,
    val subtitleTracks: List<TrackMetaData>
) : Runnable {
    override fun run() {
        // If the player is not playing at the moment this runs, nothing is sent.
        if (controller.getPlayer().isPlaying) {
            controller.notifyListeners(PendingEventsAction(this))
        }
    }
}
