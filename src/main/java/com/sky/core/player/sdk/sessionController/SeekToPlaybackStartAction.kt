package com.sky.core.player.sdk.sessionController

/**
 * Seeks the player to the playback-start position.
 */
internal class SeekToPlaybackStartAction(
    private val controller: SessionControllerImpl,
) : () -> Unit {

    override fun invoke() {
        // The engine item is read when this runs, not when constructed.
        controller.playerEngineItem.seekToPlaybackStart()
    }
}
