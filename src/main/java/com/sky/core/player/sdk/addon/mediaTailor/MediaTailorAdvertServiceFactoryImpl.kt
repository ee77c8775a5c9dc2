package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAnalyticsSessionListener
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParameters
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import com.sky.core.player.addon.common.DeviceContext
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the dependencies every created service shares; only the bootstrap parameters and analytics
 * flag change per call.
 */
internal class MediaTailorAdvertServiceFactoryImpl(
    val proxyEndpoint: String,
    val networkService: MediaTailorNetworkService,
    val analyticsSessionFactory: MediaTailorAnalyticsSessionFactory,
    val analyticsSessionListener: MediaTailorAnalyticsSessionListener,
    val scope: CoroutineScope,
    val deviceContext: DeviceContext
) : MediaTailorAdvertServiceFactory {
    override fun createService(bootstrapParams: MediaTailorBootstrapParameters, analyticsEnabled: Boolean): MediaTailorAdvertService {
        // Builds a new instance on each call. Arguments are positional, so their order must match
        // the constructor's.
        return MediaTailorAdvertServiceImpl(
            bootstrapParams,
            proxyEndpoint,
            networkService,
            analyticsSessionFactory,
            analyticsSessionListener,
            analyticsEnabled,
            scope,
            deviceContext
        )
    }
}
