package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.AnalyticsSession

/**
 * The user agent is set once, during construction.
 */
internal class VelnodexSessionProperties(
    primaryUrl: String,
    userAgent: String,
) : AnalyticsSession.SessionConfig(primaryUrl) {

    // passes the user agent on to the session configuration
    init {
        setUserAgent(userAgent)
    }
}
