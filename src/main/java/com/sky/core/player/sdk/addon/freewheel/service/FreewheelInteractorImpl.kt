/*
 * Fetches the ad response from the URL a FreewheelUrlBuilder builds and hands every tracking call
 * to a separate FreewheelTrackingInteractor. The addon comes from InteractorArgs, and the network,
 * device, error and tracking services are taken from its DI container. getAds issues a GET through
 * NetworkApi and captures the outcome in locals that the success and error callbacks fill in. On
 * failure, the error is first reported to the AddonErrorDispatcher and then rethrown, so the
 * caller sees it too.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.addon.common.error.AddonLoadingError
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.freewheel.vast.FreewheelUrlBuilder
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.networkLayer.Request
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException

import io.ktor.http.HttpMethod

import org.kodein.di.instance

class FreewheelInteractorImpl(args: InteractorArgs) : FreewheelInteractor {
    private val addon = args.addon
    /**
     * Kodein `by instance()` properties are resolved from the container on first access, not at
     * construction.
     */
    private val networkApi: NetworkApi by args.kodein.instance()
    private val deviceContext: DeviceContext by args.kodein.instance()
    private val addonErrorDispatcher: AddonErrorDispatcher by args.kodein.instance()
    private val trackingInteractor by args.kodein.instance<FreewheelTrackingInteractor>()

    /**
     * Returns the body passed to onSuccess. It reads the locals only after `call` returns, so it
     * depends on a callback having run by then; if neither runs, the initial value of result is
     * returned.
     */
    override suspend fun getAds(urlBuilder: FreewheelUrlBuilder): String {
        // Filled in by the network callbacks below
        var result: String = String()
        var errorResult: NetworkApiException? = null

        val apiRequest = Request(
            url = urlBuilder.buildUrl(),
            httpMethod = HttpMethod.Get,
            headers = mapOf("User-Agent" to deviceContext.userAgent)
        )

        // Both callbacks only assign captured vars. The decision to return or throw is made after
        // the call.
        networkApi.call(
            apiRequest,
            onSuccess = {
                result = it
            },
            onError = {
                addonErrorDispatcher.sendAddonError(
                    AddonLoadingError(
                        addon = addon,
                        exception = it
                    )
                )
                errorResult = it
            }
        )

        // Copied to a val so the smart cast to non-null works on a captured var.
        val error = errorResult
        return if (error != null) throw error else result
    }

    /**
     * Pure delegation. Filtering and marking of events happen in the injected tracking interactor.
     */
    override suspend fun triggerAdTrackingEvent(
        vastAdData: VastAdData,
        eventType: EventType,
        timeout: Long
    ) {
        trackingInteractor.triggerAdTrackingEvent(vastAdData, eventType, timeout)
    }

    override suspend fun triggerAdBreakTrackingEvent(
        vmapAdBreak: VmapAdBreak,
        eventType: EventType,
        timeout: Long
    ) {
        trackingInteractor.triggerAdBreakTrackingEvent(vmapAdBreak, eventType, timeout)
    }

    override suspend fun triggerNonLinearAdTrackingEvent(
        vmapNonLinearAdData: VmapNonLinearAdData,
        eventType: EventType,
        timeout: Long
    ) {
        trackingInteractor.triggerNonLinearAdTrackingEvent(vmapNonLinearAdData, eventType, timeout)
    }
}
