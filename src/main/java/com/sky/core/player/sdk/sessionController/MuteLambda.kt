/*
 * Applies a captured mute flag to the controller's player engine item as read when invoked.
 */
package com.sky.core.player.sdk.sessionController

private class MuteLambda(private val controller: SessionControllerImpl, private val muted: Boolean) : () -> Unit {
    override fun invoke() {
        controller.playerEngineItem.mute(muted)
    }
}
