/*
 * Sends HTTP GET pings for the tracking entries of an ad, ad break or non-linear ad that match a
 * requested event type. Each public method filters its own trackingEvents list with the same rule
 * and passes the matches to track. track marks each entry as activated and then requests its URL.
 * The flag lives on the shared Tracking objects, so a later trigger for the same event on the same
 * data skips entries already sent.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.addon.common.ads.Tracking
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.networkLayer.Request
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi

import io.ktor.http.HttpMethod

class FreewheelTrackingInteractorImpl(
    private val networkApi: NetworkApi,
    private val deviceContext: DeviceContext
) :
    FreewheelTrackingInteractor {

    override suspend fun triggerAdTrackingEvent(
        vastAdData: VastAdData,
        eventType: EventType,
        timeout: Long
    ) {
        // Keeps entries of the requested type that have not fired and have a non-empty URL. For
        // example, take three entries of that type: one unfired with a URL, one already activated,
        // and one with a null URL. Only the first is sent.
        fun isMatchingEvent(tracking: Tracking): Boolean {
            return tracking.eventType == eventType
                    && !tracking.isActivated
                    && tracking.url.isNullOrEmpty().not()
        }

        track(vastAdData.trackingEvents.filter(::isMatchingEvent), timeout)
    }

    override suspend fun triggerAdBreakTrackingEvent(
        vmapAdBreak: VmapAdBreak,
        eventType: EventType,
        timeout: Long
    ) {
        fun isMatchingEvent(tracking: Tracking): Boolean {
            return tracking.eventType == eventType
                    && !tracking.isActivated
                    && tracking.url.isNullOrEmpty().not()
        }

        track(vmapAdBreak.trackingEvents.filter(::isMatchingEvent), timeout)
    }

    override suspend fun triggerNonLinearAdTrackingEvent(
        vmapNonLinearAdData: VmapNonLinearAdData,
        eventType: EventType,
        timeout: Long
    ) {
        fun isMatchingEvent(tracking: Tracking): Boolean {
            return tracking.eventType == eventType
                    && tracking.isActivated.not()
                    && tracking.url.isNullOrEmpty().not()
        }

        track(vmapNonLinearAdData.trackingEvents.filter(::isMatchingEvent), timeout)
    }

    /**
     * Requests are issued one after another in list order, and their results are ignored.
     */
    private suspend fun track(trackings: List<Tracking>, timeout: Long) {
        trackings.forEach {
            // The flag is set before the request and never reset, so a failed request is not
            // retried by a later trigger.
            it.isActivated = true

            val apiRequest = Request(
                url = it.url!!,
                httpMethod = HttpMethod.Get,
                headers = mapOf("User-Agent" to deviceContext.userAgent),
                timeout = timeout
            )
            networkApi.call(apiRequest)
        }
    }
}
