package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.model.PlaybackType

/** Returns the content duration for [contentType]: `null` for linear and single live events,
 * otherwise the player engine's position read through the engine thread when a duration
 * override is available, else `null`. */
internal class ContentDurationProvider(
    private val controller: SessionController,
    private val contentType: PlaybackType,
) : () -> Int? {
    override fun invoke(): Int? = getContentDuration()

    private fun getContentDuration(): Int? {
        // The when has no else, so every PlaybackType must be listed here.
        return when (contentType) {
            PlaybackType.Linear, PlaybackType.SingleLiveEvent -> null
            PlaybackType.Download, PlaybackType.Clip, PlaybackType.Preview,
            PlaybackType.VOD, PlaybackType.FullEventReplay -> if (controller.durationSource.hasDurationOverride) {
                // runSync blocks the caller until the engine thread returns. toInt keeps only the
                // low 32 bits, so positions above Int.MAX_VALUE wrap.
                controller.engineThread.runSync { controller.playerEngine.position.toInt() }
            } else {
                null
            }
        }
    }
}
