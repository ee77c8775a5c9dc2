/*
 * Selects the video track at the captured index on the controller's timeline.
 */
package com.sky.core.player.sdk.di

internal class TimelineIndexAction(
    private val controller: SessionController,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        controller.timeline.setVideoTrack(index)
    }
}
