/*
 * Starts playback on the controller's player engine item when run.
 */
package com.sky.core.player.sdk.sessionController

class PlayAction(
    private val controller: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        controller.playerEngineItem.play()
    }
}
