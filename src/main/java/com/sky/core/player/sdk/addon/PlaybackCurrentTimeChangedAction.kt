package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

internal class PlaybackCurrentTimeChangedAction(
    private val currentTimeWithoutSSAIinMillis: Long?,
    private val currentTimeInMillis: Long
) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        // The playhead excludes SSAI ad time when that value is known; null falls back to stream
        // time.
        addon.onPlayheadUpdated(currentTimeWithoutSSAIinMillis ?: currentTimeInMillis)
        addon.onStreamPositionUpdate(currentTimeInMillis)
    }
}
