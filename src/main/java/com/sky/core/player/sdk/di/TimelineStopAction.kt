/*
 * Deferred call that resets the controller's current timeline.
 */
package com.sky.core.player.sdk.di

internal class TimelineStopAction(
    private val controller: SessionController
) : () -> Unit {
    override fun invoke() {
        controller.timeline.reset()
    }
}
