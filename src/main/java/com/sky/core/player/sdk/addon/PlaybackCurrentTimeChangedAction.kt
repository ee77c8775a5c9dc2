package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

internal class PlaybackCurrentTimeChangedAction(
    private val currentTimeWithoutSSAIinMillis: Long?,
    private val currentTimeInMillis: Long
) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        // The addon gets both: the stream time, and the playhead without SSAI ad time when that
        // is known.
        addon.playbackCurrentTimeChanged(currentTimeInMillis, currentTimeWithoutSSAIinMillis)
    }
}
