/*
 * Maps each playout category one-to-one onto the Adobe stream type of the same name.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.sdk.addon.playout.PlayoutCategory

/**
 * Extension function to convert `PlayoutCategory` to `AdobeMediaStreamType`.
 */
fun PlayoutCategory.toAdobeMediaStreamType(): AdobeMediaStreamType =
    when (this) {
        // This when is an expression with no else branch, so it must cover every PlayoutCategory,
        // and a new category will not compile until it is mapped here.
        PlayoutCategory.Vod -> AdobeMediaStreamType.Vod
        PlayoutCategory.Live -> AdobeMediaStreamType.Live
        PlayoutCategory.Linear -> AdobeMediaStreamType.Linear
        PlayoutCategory.ExclusiveChannel -> AdobeMediaStreamType.ExclusiveChannel
        PlayoutCategory.FullEpisodePlayer -> AdobeMediaStreamType.FullEpisodePlayer
        // The only mapping whose value differs from its name: Movie reports "movies".
        PlayoutCategory.Movie -> AdobeMediaStreamType.Movie
        PlayoutCategory.ShortForm -> AdobeMediaStreamType.ShortForm
        PlayoutCategory.FullEventReplay -> AdobeMediaStreamType.FullEventReplay
    }
