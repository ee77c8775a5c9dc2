/*
 * Sets the autoplay override, then resumes the player engine item.
 */
package com.sky.core.player.sdk.sessionController

class ResumeAction(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.overrideAutoPlay = true
        controller.playerEngineItem.resume()
    }

}
