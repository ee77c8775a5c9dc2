package com.sky.core.player.sdk.addon.velnodex

import com.g.a.a.a.d_2.b_2

/**
 * The user agent is set once, during construction.
 */
internal class VelnodexSessionProperties(
    primaryUrl: String,
    userAgent: String,
) : b_2(primaryUrl) {

    // passes the user agent on to the session configuration
    init {
        b(userAgent)
    }
}
