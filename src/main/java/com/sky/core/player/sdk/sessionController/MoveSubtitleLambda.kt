/*
 * Moves subtitles vertically by a captured offset on whichever player engine item the controller
 * holds when invoked.
 */
package com.sky.core.player.sdk.sessionController

private class MoveSubtitleLambda(
    private val controller: SessionControllerImpl,
    private val offset: Int,
) : () -> Unit {
    override fun invoke() {
        controller.playerEngineItem.moveSubtitleVertically(offset)
    }
}
