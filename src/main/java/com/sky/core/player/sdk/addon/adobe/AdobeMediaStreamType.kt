package com.sky.core.player.sdk.addon.adobe

/**
 * Enum representing different types of media streams.
 *
 * @property value The string value representing the media stream type.
 */
enum class AdobeMediaStreamType(val value: String) {
    Vod("vod"),
    Live("live"),
    Linear("linear"),
    ExclusiveChannel("exclusiveChannel"),
    FullEpisodePlayer("fullEpisodePlayer"),
    /**
     * Maps to the plural string "movies". The other values match their constant names.
     */
    Movie("movies"),
    ShortForm("shortForm"),
    FullEventReplay("fullEventReplay")
}
