package com.sky.core.player.sdk.sessionController

/**
 * Sets the engine volume to the given level.
 */
internal class SetVolumeAction(
    private val controller: SessionControllerImpl,
    private val volume: Float,
) : () -> Unit {

    override fun invoke() {
        // The volume is forwarded as given; no clamping happens here.
        controller.playerEngineItem.setVolume(volume)
    }
}
