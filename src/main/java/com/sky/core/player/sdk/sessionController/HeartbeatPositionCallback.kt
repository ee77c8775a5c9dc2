/*
 * Supplies a heartbeat position as a function. Live playback types give null. Other types read the
 * state machine's current position and report it as a bookmark before returning it.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.model.PlaybackType

internal class HeartbeatPositionCallback(
    private val playbackType: PlaybackType,
    private val controller: SessionControllerImpl
) : () -> Int? {

    override fun invoke(): Int? {
        return when (playbackType) {
            // Live playback reports no heartbeat position
            PlaybackType.Linear, PlaybackType.SingleLiveEvent -> null
            else -> {
                val position = controller.machine.currentState.playbackPosition()
                // Every non-live call sends the bookmark notice, and null is passed through when
                // the state has no position.
                controller.notifyOnBookmarkSet(position?.toLong())
                position
            }
        }
    }
}
