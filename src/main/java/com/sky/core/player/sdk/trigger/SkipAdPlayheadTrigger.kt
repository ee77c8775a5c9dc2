/*
 * Playhead trigger for skipping watched ads; its padding shifts both the fire time and the seek
 * target.
 */
package com.sky.core.player.sdk.trigger

internal class SkipAdPlayheadTrigger(
    triggerAtTime: Long,
    action: () -> Unit
) : PlayheadTrigger(
    startTime = triggerAtTime,
    action = action
) {
    internal companion object {
        const val AD_SKIP_PADDING_DURATION_MS = 1050L
    }
}
