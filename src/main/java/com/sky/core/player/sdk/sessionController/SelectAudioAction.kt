package com.sky.core.player.sdk.sessionController

/**
 * Selects the audio track at the given index.
 */
internal class SelectAudioAction(
    private val controller: SessionControllerImpl,
    private val trackIndex: Int,
) : () -> Unit {

    override fun invoke() {
        // trackIndex is passed unchanged; this class does no range check.
        controller.playerEngineItem.selectAudio(trackIndex)
    }
}
