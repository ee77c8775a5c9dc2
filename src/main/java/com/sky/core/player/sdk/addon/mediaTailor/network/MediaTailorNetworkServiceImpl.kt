/*
 * Sends MediaTailor requests through NetworkApi and forwards ad and ad-break tracking to
 * FreewheelTrackingInteractor. Both fetch methods follow one pattern: build a Request, capture the
 * success body or NetworkApiException from the callbacks into locals, rethrow any error, then
 * decode the body with the shared json parser.
 */
package com.sky.core.player.sdk.addon.mediaTailor.network

import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorTrackingResponse
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParams
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapResponse
import com.sky.core.player.sdk.addon.networkLayer.Request
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json

/**
 * Concrete implementation of [MediaTailorNetworkService].
 *
 * @property networkApi [NetworkApi] for triggering MediaTailor network calls.
 * @property freewheelTracking [FreewheelTrackingInteractor] for triggering VAST/VMAP tracking events.
 */
class MediaTailorNetworkServiceImpl(
    private val networkApi: NetworkApi,
    private val freewheelTracking: FreewheelTrackingInteractor,
) : MediaTailorNetworkService {

    /**
     * Unknown keys are ignored so extra response fields do not fail decoding, and lenient mode
     * accepts loosely formatted JSON such as unquoted strings.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    override suspend fun sendTrackingEvent(
        vastAdData: VastAdData,
        eventType: EventType,
        position: Long,
    ) {
        // The playback position is passed through as the interactor's timeout argument.
        freewheelTracking.triggerAdTrackingEvent(
            vastAdData = vastAdData,
            eventType = eventType,
            timeout = position,
        )
    }

    override suspend fun sendTrackingEvent(
        vmapAdBreak: VmapAdBreak,
        eventType: EventType,
        position: Long,
    ) {
        freewheelTracking.triggerAdBreakTrackingEvent(
            vmapAdBreak = vmapAdBreak,
            eventType = eventType,
            timeout = position,
        )
    }

    override suspend fun getBootstrapResponse(
        url: String,
        bootstrapParams: MediaTailorBootstrapParams,
    ): MediaTailorBootstrapResponse {
        var result: String = ""
        var error: NetworkApiException? = null
        val apiRequest: Request = Request(
            url = url,
            httpMethod = HttpMethod.Post,
            parameters = bootstrapParams.params,
        )

        // Result and error are read only after call returns, so the callbacks must have run by
        // then.
        networkApi.call(
            request = apiRequest,
            onSuccess = { result = it },
            onError = { error = it },
        )

        // A captured error is rethrown instead of decoding, so the session's resolveUrl fails with
        // it.
        error?.let { throw it }

        // The target type is inferred from the function's return type.
        return json.decodeFromString(result)
    }

    override suspend fun getTrackingResponse(
        url: String,
    ): MediaTailorTrackingResponse {
        var result: String = ""
        var error: NetworkApiException? = null
        // A GET request with no parameters, unlike the bootstrap POST.
        val apiRequest: Request = Request(
            url = url,
            httpMethod = HttpMethod.Get,
        )

        networkApi.call(
            request = apiRequest,
            onSuccess = { result = it },
            onError = { error = it },
        )

        error?.let { throw it }

        return json.decodeFromString(result)
    }
}
