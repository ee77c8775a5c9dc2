/*
 * Reattaches the session's view to the timeline, then selects the subtitle track at the captured
 * index.
 */
package com.sky.core.player.sdk.di

internal class TimelineRestartAction(
    private val controller: SessionController,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        controller.timeline.setView(controller.sessionParams.view)
        controller.timeline.setSubtitleTrack(index)
    }
}
