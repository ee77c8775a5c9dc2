/*
 * Builds analytics sessions from a bootstrap response and picks each session's beacon URL: a
 * tracking URL with a usable scheme is kept as given, otherwise it is appended to the proxy
 * endpoint under https. Every created session shares the same network service, repository and
 * coroutine scope.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapResponse
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import kotlinx.coroutines.CoroutineScope

class MediaTailorAnalyticsSessionFactoryImpl(
    private val proxyEndpoint: String,
    private val networkService: MediaTailorNetworkService,
    private val repo: MediaTailorMainAssetAdRepository,
    private val scope: CoroutineScope
) : MediaTailorAnalyticsSessionFactory {

    override fun createSession(response: MediaTailorBootstrapResponse, isLive: Boolean): MediaTailorAnalyticsSession {
        // A scheme only counts when something follows "://" and the part before it is not empty
        val scheme = response.trackingUrl
            .takeIf { it.contains("://") }
            ?.takeIf { it.substringAfter("://").isNotEmpty() }
            ?.substringBefore("://")
            ?.takeIf { it.isNotEmpty() }

        return MediaTailorAnalyticsSessionImpl(
            beaconUrl = if (scheme != null) {
                response.trackingUrl
            } else {
                "https://$proxyEndpoint${response.trackingUrl}"
            },
            networkService = networkService,
            repo = repo,
            scope = scope,
            isLive = isLive
        )
    }
}
