/*
 * Creates the tracker for a session from its bootstrap response. The tracking URL is used as is
 * when UrlComponents finds a scheme in it. Otherwise it is treated as a path on the proxy endpoint
 * over https.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.util.UrlComponents
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapResponse
import kotlinx.coroutines.CoroutineScope

class DefaultMediaTailorTrackerFactory(
    private val proxyEndpoint: String,
    private val networkService: MediaTailorNetworkService,
    private val repository: MediaTailorAdTimingRepository,
    private val scope: CoroutineScope
) : MediaTailorTrackerFactory {
    override fun createTracker(bootstrapResponse: MediaTailorBootstrapResponse, includeNonLinear: Boolean): MediaTailorTracker {
        // should we provide a tracker with an empty string? Throw exceptions?
        val mediaTailorEventUrl = UrlComponents(bootstrapResponse.trackingUrl).scheme?.let { bootstrapResponse.trackingUrl }
            ?: "https://$proxyEndpoint${bootstrapResponse.trackingUrl}"
        return MediaTailorAnalyticsSessionImpl(mediaTailorEventUrl, networkService, repository, scope, includeNonLinear)
    }

}
