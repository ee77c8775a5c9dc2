/*
 * Enumerates the kinds of playback, from linear and VOD to downloads and previews.
 */
package com.sky.core.player.sdk.common.model

enum class PlaybackType {
    Linear,
    VOD,
    SingleLiveEvent,
    FullEventReplay,
    Download,
    Clip,
    Preview,
}
