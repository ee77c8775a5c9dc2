/*
 * Keeps a session's audio, subtitle, volume and mute choices, plus a CDN string, so they can be
 * applied again to a SessionController. All calls go through ThreadScope.postInMainThreadIfNeeded.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.ThreadScope

data class SessionRetryCache(
    var selectedAudio: Int? = null,
    var selectedSubtitles: Int? = null,
    var selectedVolume: Float? = null,
    var muteOn: Boolean? = null,
    var currentCdn: String? = null
) {
    // Re-selects the cached tracks only where they differ from the currently active ones
    fun applyTracks(
        threadScope: ThreadScope,
        audio: Int?,
        subtitles: Int?,
        sessionController: SessionController
    ) = threadScope.postInMainThreadIfNeeded {
        // A null cached value is skipped, so a track that was never chosen is not forced.
        selectedAudio?.takeIf { it != audio }?.let { sessionController.selectAudio(it) }
        selectedSubtitles?.takeIf { it != subtitles }?.let { sessionController.selectSubtitle(it) }
    }

    fun applyVolume(
        threadScope: ThreadScope,
        sessionController: SessionController
    ) = threadScope.postInMainThreadIfNeeded {
        // Volume and mute are applied separately, setVolume first, and each is skipped when null.
        selectedVolume?.let { sessionController.setVolume(it) }
        muteOn?.let { sessionController.mute(it) }
    }
}
