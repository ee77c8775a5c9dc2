/*
 * Lists the kinds of playback content and maps each to a category string and a live flag, with
 * isOnDemand as the negation of isLive.
 */
package com.sky.core.player.addon.common.playback

enum class ContentType {
    Linear,
    LiveStb,
    Vod,
    VodStb,
    Preview,
    Clip,
    SingleLiveEvent,
    FullEventReplay,
    Download;

    val category: String
        get() = when(this) {
            // Download and FullEventReplay are grouped as vod.
            Vod, VodStb, Clip, Preview, Download, FullEventReplay -> "vod"
            Linear, LiveStb -> "linear"
            SingleLiveEvent -> "live"
        }

    val isLive: Boolean
        get() = when(this) {
            // SingleLiveEvent is live but its category is "live", not "linear".
            Linear, LiveStb, SingleLiveEvent -> true
            else -> false
        }

    val isOnDemand: Boolean
        get() = !isLive

}
