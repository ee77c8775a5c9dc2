/*
 * Pairs each stream format with its manifest file extension.
 */
package com.sky.core.player.addon.common.playback

enum class StreamFormat(val extension: String) {
    HLS("m3u8"),
    DASH("mpd"),
}
