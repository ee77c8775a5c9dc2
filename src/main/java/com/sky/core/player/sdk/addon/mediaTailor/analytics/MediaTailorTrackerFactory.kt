package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapResponse

internal interface MediaTailorTrackerFactory {
    /**
     * includeNonLinear is passed straight to the created tracker.
     */
    fun createTracker(
        bootstrapResponse: MediaTailorBootstrapResponse,
        includeNonLinear: Boolean
    ): MediaTailorTracker
}
