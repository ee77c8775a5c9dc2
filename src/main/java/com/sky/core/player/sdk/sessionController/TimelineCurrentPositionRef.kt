/*
 * Exposes the controller's timeline position as an Int supplier that reads it again on each call.
 */
package com.sky.core.player.sdk.sessionController

private class TimelineCurrentPositionRef(private val controller: SessionControllerImpl) : () -> Int {
    override fun invoke(): Int {
        return controller.timelineCurrentPosition()
    }
}
