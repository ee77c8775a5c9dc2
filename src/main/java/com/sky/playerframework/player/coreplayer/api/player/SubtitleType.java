package com.sky.playerframework.player.coreplayer.api.player;

/**
 * Formats of subtitles loaded apart from the stream.
 */
public enum SubtitleType {
    TTML
}
