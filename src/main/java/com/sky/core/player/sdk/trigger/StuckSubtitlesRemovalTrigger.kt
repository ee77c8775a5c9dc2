package com.sky.core.player.sdk.trigger

/**
 * A [PlayheadTrigger] used to remove subtitles that got stuck on screen.
 */
internal class StuckSubtitlesRemovalTrigger(triggerAtTime: Long, action: () -> Unit
) : PlayheadTrigger(startTime = triggerAtTime, action = action) {
    /**
     * Includes the start time so separate instances can be told apart.
     */
    override fun toString(): String {
        return "StuckSubtitlesRemovalTrigger@$startTime"
    }
}
