package com.sky.core.player.sdk.debug

import com.google.android.exoplayer2.Format

/**
 * A missing id or codecs becomes an empty string. The flag is true when DRM init data is present.
 * No extra attributes are sent.
 */
internal class VideoTrackNotifier(
    private val trackType: Int,
    private val format: Format,
) : (VideoDebugEventListener) -> Unit {

    override fun invoke(listener: VideoDebugEventListener) {
        listener.onTrackSelectionChanged(
            trackType,
            format.id ?: "",
            format.codecs ?: "",
            format.drmInitData != null,
            emptyMap()
        )
    }
}
