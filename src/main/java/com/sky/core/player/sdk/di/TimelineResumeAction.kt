/*
 * Deferred call that starts playback on the controller's current timeline.
 */
package com.sky.core.player.sdk.di

internal class TimelineResumeAction(
    private val controller: SessionController
) : () -> Unit {
    override fun invoke() {
        controller.timeline.play()
    }
}
