/*
 * Deferred call that releases the controller's current timeline.
 */
package com.sky.core.player.sdk.di

internal class TimelineFinishAction(
    private val controller: SessionController
) : () -> Unit {
    override fun invoke() {
        controller.timeline.release()
    }
}
