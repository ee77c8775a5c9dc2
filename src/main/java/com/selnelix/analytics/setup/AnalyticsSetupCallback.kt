package com.selnelix.analytics.setup

import android.content.Context

/**
 * Implementations get the playback state and a context for their own setup.
 */
interface AnalyticsSetupCallback {
    /**
     * Lets an analytics integration run its own setup.
     */
    fun onSetup(isPlaying: Boolean, context: Context)
}
