package com.sky.core.player.sdk.common

/**
 * The subtitle format a session prefers when a stream offers more than one.
 */
enum class TextTrackFormatType {
    WEBVTT,
    CEA,
}
