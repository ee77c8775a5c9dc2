package com.sky.core.player.sdk.sessionController

/**
 * Shows the engine's debug video view.
 */
internal class ShowDebugVideoViewAction(
    private val controller: SessionControllerImpl,
) : () -> Unit {

    override fun invoke() {
        // The engine item is looked up when this runs, not earlier.
        controller.playerEngineItem.showDebugVideoView()
    }
}
