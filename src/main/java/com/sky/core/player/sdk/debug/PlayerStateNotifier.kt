/*
 * Carries an already-mapped SDK player state and hands it to each listener it is invoked with.
 */
package com.sky.core.player.sdk.debug

import com.sky.core.player.sdk.common.PlayerState

internal class PlayerStateNotifier(
    private val state: PlayerState,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onPlayerStateChanged(state)
    }
}
