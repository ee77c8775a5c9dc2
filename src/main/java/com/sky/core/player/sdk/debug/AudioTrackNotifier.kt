/*
 * Turns a selected audio format into one onTrackSelectionChanged call: track type, id and codecs
 * (empty when null), whether DRM init data exists, and its channel count.
 */
package com.sky.core.player.sdk.debug

import com.google.android.exoplayer2.Format

internal class AudioTrackNotifier(
    private val trackType: Int,
    private val format: Format,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onTrackSelectionChanged(
            trackType,
            format.id ?: "",
            format.codecs ?: "",
            format.drmInitData != null,
            mapOf("audio_channels" to format.channelCount)
        )
    }

}
