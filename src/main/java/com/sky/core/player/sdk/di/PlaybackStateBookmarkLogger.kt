package com.sky.core.player.sdk.di

import android.util.Log

/**
 * Static callback instance used when bookmarking on playback state change.
 */
internal object PlaybackStateBookmarkLogger : (Unit) -> Unit {
    /**
     * A successful save is only logged; one shared instance serves every call.
     */
    override fun invoke(p1: Unit) {
        Log.d("SessionController", "Setting playbackStateChange bookmark")
    }
}
