/*
 * Lets the controller process the non-linear ad, then clears the autoplay override and pauses
 * playback.
 */
package com.sky.core.player.sdk.sessionController

class NonLinearAdPauser(
    private val controller: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        controller.processNonLinearAd()

        controller.overrideAutoPlay = false
        controller.playerEngineItem.pause()
    }
}
