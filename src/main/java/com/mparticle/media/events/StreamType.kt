/*
 * Defines string constants naming stream kinds: on-demand, live, linear, audiobook and podcast.
 */
package com.mparticle.media.events

public object StreamType {
    public const val ON_DEMAND: String = "OnDemand"
    public const val LIVE_STEAM: String = "LiveStream"
    public const val LINEAR: String = "Linear"
    public const val AUDIOBOOK: String = "Audiobook"
    public const val PODCAST: String = "Podcast"
}
