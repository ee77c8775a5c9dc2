/*
 * Exposes the controller's current playback position as a no-argument function returning
 * milliseconds as an Int.
 */
package com.sky.core.player.sdk.sessionController

internal class CurrentPositionGetter(
    private val controller: SessionControllerImpl
) : () -> Int {

    override fun invoke(): Int {
        return controller.currentPositionInMilliseconds.toInt()
    }
}
