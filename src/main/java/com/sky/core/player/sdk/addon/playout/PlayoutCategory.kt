/*
 * Gives each playback category a raw string value, and maps a ContentType plus an optional content
 * subtype to one of those categories.
 */
package com.sky.core.player.sdk.addon.playout

import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.ContentType

enum class PlayoutCategory(val raw: String) {
    Vod("vod"),
    Live("live"),
    Linear("linear"),
    ExclusiveChannel("exclusiveChannel"),
    FullEpisodePlayer("fullEpisodePlayer"),
    Movie("movie"),
    ShortForm("shortform"),
    FullEventReplay("fullEventReplay");

    companion object {
        /**
         * The subtype is read only for Vod/VodStb and Linear/LiveStb, and a null subtype falls to
         * the default. Examples: Vod with Movie gives Movie, Vod with null gives Vod, LiveStb with
         * ExclusiveChannel gives ExclusiveChannel, and Clip with any subtype gives ShortForm.
         */
        fun fromPlaybackType(playbackType: ContentType, contentSubType: MediaItem.ContentSubType?): PlayoutCategory {
            // There is no else branch, so this when must cover every ContentType, and a new type
            // needs a mapping here.
            return when (playbackType) {
                ContentType.Preview,
                ContentType.Clip -> ShortForm

                // Downloads map to Vod whatever their subtype.
                ContentType.Download -> Vod
                ContentType.Vod, ContentType.VodStb -> {

                    when (contentSubType) {
                        MediaItem.ContentSubType.Movie -> Movie
                        MediaItem.ContentSubType.FullEpisodePlayer -> FullEpisodePlayer
                        else -> Vod
                    }
                }

                ContentType.SingleLiveEvent -> Live

                ContentType.Linear, ContentType.LiveStb -> {
                    when (contentSubType) {
                        MediaItem.ContentSubType.ExclusiveChannel -> ExclusiveChannel
                        else -> Linear
                    }
                }
                ContentType.FullEventReplay -> FullEventReplay
            }
        }
    }
}
