/*
 * Holds a playback clock and offers a helper that returns the first capture group of a regex match
 * in a manifest line, or a default value.
 */
package com.comcast.helio.source.hls

import com.comcast.helio.player.util.PlaybackClock

class HlsManifestSignalGenerator(val playbackClock: PlaybackClock) {

    companion object {
        const val TAG = "HlsManifestSignalGenerator"

        @JvmStatic
        fun extractScte35Value(line: String, regex: String, default: String): String =
            Regex(regex).find(line)?.groupValues?.get(1) ?: default
    }
}
