/*
 * Wraps hiding the player engine item's debug video view as a no-argument function.
 */
package com.sky.core.player.sdk.sessionController

internal class DebugViewHider(
    private val controller: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        controller.getPlayerEngineItem().hideDebugVideoView()
    }
}
