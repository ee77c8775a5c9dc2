package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.util.UrlComponents
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTracker
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackerFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackingListener
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParams
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapResponse
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Representation of an MediaTailorSession session.
 *
 * @property bootstrapParams The required bootstrap params.
 * @property proxyEndpoint The endpoint of the ad proxy server.
 * @property analyticsSessionFactory Factory for generating MediaTailor analytics trackers.
 * @property analyticsSessionListener Listener for MediaTailor analytics progress events.
 * @property coroutineScope CoroutineScope for triggering calls in the background.
 */
internal class MediaTailorAdvertServiceImpl(
    private val bootstrapParams: MediaTailorBootstrapParams,
    private val proxyEndpoint: String,
    private val networkService: MediaTailorNetworkService,
    private val analyticsSessionFactory: MediaTailorTrackerFactory,
    private val analyticsSessionListener: MediaTailorTrackingListener,
    private val includeNonLinear: Boolean,
    private val coroutineScope: CoroutineScope,
) : MediaTailorSession {

    // MediaTailor Analytics session
    private var analyticsSession: MediaTailorTracker? = null

    override suspend fun resolveUrl(url: String): String {
        // If this request throws, no tracker is created, the exception reaches the caller, and
        // analyticsSession keeps its previous value.
        val bootstrapResponse: MediaTailorBootstrapResponse = networkService.getBootstrapResponse(
            url = url,
            bootstrapParams = bootstrapParams,
        )

        val analyticsSession: MediaTailorTracker = analyticsSessionFactory.createTracker(
            bootstrapResponse = bootstrapResponse,
            includeNonLinear = includeNonLinear,
        ).apply {
            // The listener is attached before start(), so it receives everything the tracker
            // reports from start onward.
            addListener(analyticsSessionListener)
        }.also { newAnalyticsSession ->
            this.analyticsSession = newAnalyticsSession
            // The field is set before start(), so stop() can still reach this tracker if start()
            // throws.
            newAnalyticsSession.start()
        }

        // Ensure the SSAI stitched stream URL is absolute, not relative.
        val responseUrl = bootstrapResponse.manifestUrl
        val hasScheme: Boolean = UrlComponents(responseUrl).scheme != null
        return if (hasScheme && responseUrl != null) {
            responseUrl
        } else {
            "https://$proxyEndpoint$responseUrl"
        }
    }

    override fun sendHeartbeat() {
        // This returns at once. The tracker is read when the coroutine runs, so a stop() before
        // then turns the refresh into a no-op.
        coroutineScope.launch {
            analyticsSession?.start()
        }
    }

    /**
     * Before resolveUrl or after stop(), playhead and quartile updates are dropped.
     */
    override fun updatePlayhead(position: Long) {
        analyticsSession?.updatePlayhead(position)
    }

    override fun onQuartileEvent(
        quartile: QuartileEvent,
        adData: AdData,
        adBreak: AdBreakData,
    ) {
        analyticsSession?.onQuartileEvent(quartile, adData, adBreak)
    }

    override fun stop() {
        // The listener is removed first, so it receives nothing while the tracker stops. Clearing
        // the field makes later calls, including another stop(), do nothing.
        analyticsSession?.removeListener(analyticsSessionListener)
        analyticsSession?.stop()
        analyticsSession = null
    }
}
