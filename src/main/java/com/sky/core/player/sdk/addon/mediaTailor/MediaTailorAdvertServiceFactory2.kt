/*
 * Builds a new MediaTailorAdvertServiceImpl for each createSession call, combining the per-call
 * bootstrap params and non-linear flag with the proxy endpoint, network service, tracker factory,
 * tracking listener and coroutine scope that the factory holds. Every session built here therefore
 * shares those five dependencies, including the single listener and scope.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackerFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackingListener
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParams
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import kotlinx.coroutines.CoroutineScope

/**
 * Factory implementation which generates instances of [MediaTailorAdvertServiceImpl].
 *
 * @property proxyEndpoint The endpoint of the ad proxy server.
 */
internal class MediaTailorAdvertServiceFactory2(
    private val proxyEndpoint: String,
    private val networkService: MediaTailorNetworkService,
    private val analyticsSessionFactory: MediaTailorTrackerFactory,
    private val analyticsSessionListener: MediaTailorTrackingListener,
    private val scope: CoroutineScope,
) : MediaTailorAdvertServiceFactory {

    /**
     * Nothing is cached, so two calls with equal params still yield independent sessions, each
     * with its own tracker state.
     */
    override fun createSession(bootstrapParams: MediaTailorBootstrapParams, includeNonLinear: Boolean): MediaTailorSession =
        MediaTailorAdvertServiceImpl(
            bootstrapParams = bootstrapParams,
            proxyEndpoint = proxyEndpoint,
            networkService = networkService,
            analyticsSessionFactory = analyticsSessionFactory,
            analyticsSessionListener = analyticsSessionListener,
            includeNonLinear = includeNonLinear,
            coroutineScope = scope,
        )
}
