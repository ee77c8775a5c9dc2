package com.sky.core.player.sdk.addon.mediaTailor.network

import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorTrackingResponse
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParams
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapResponse

/**
 * Provides functionality for fetching MediaTailor ad trafficking details.
 */
interface MediaTailorNetworkService {

    /**
     * Triggers a tracking event for the given [vastAdData].
     *
     * @param vastAdData Data associated with the ad to track events for.
     * @param eventType The [EventType] to track as.
     * @param position The playback position.
     */
    suspend fun sendTrackingEvent(
        vastAdData: VastAdData,
        eventType: EventType,
        position: Long,
    )

    /**
     * Triggers a tracking event for the given [vmapAdBreak].
     *
     * @param vmapAdBreak Data associated the ad break to track events for.
     * @param eventType The [EventType] to track as.
     * @param position The playback position.
     */
    suspend fun sendTrackingEvent(
        vmapAdBreak: VmapAdBreak,
        eventType: EventType,
        position: Long,
    )

    /**
     * Retrieves a [MediaTailorBootstrapResponse] for the given [url].
     *
     * @param url The stream url.
     * @param bootstrapParams Parameters required to obtain the MediaTailor bootstrap response.
     *
     * @return a [MediaTailorBootstrapResponse].
     */
    suspend fun getBootstrapResponse(
        url: String,
        bootstrapParams: MediaTailorBootstrapParams,
    ): MediaTailorBootstrapResponse

    /**
     * Retrieves a [MediaTailorTrackingResponse] for the given [url].
     *
     * @param url The tracking url.
     *
     * @return a [MediaTailorTrackingResponse].
     */
    suspend fun getTrackingResponse(
        url: String,
    ): MediaTailorTrackingResponse
}
