/*
 * Sends HTTP GET tracking pings for the events attached to ad breaks, VAST ads and non-linear ads.
 * All three public entry points filter their object's events down to the ones to send, then pass
 * that list to track, which sends each event through the injected NetworkApi. Sending sets each
 * event's sent flag, so a repeat call with the same source skips events already handled.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.Request
import tracking.TrackingEvent
import tracking.TrackingSource

internal class FreewheelTrackingInteractorImpl(
    private val networkApi: NetworkApi
) : FreewheelTrackingInteractor {

    override suspend fun triggerAdBreakTrackingEvent(
        vab: VmapAdBreak, trackingSource: TrackingSource, linkTimeout: Long
    ) {
        vab.trackingEvents.filter { shouldTrackEventOn(trackingSource, it) }
            .let { track(it, linkTimeout) }
    }

    override suspend fun triggerAdTrackingEvent(
        data: VastAdData, trackingSource: TrackingSource, linkTimeout: Long
    ) {
        data.trackingEvents.filter { shouldTrackEventOn(trackingSource, it) }
            .let { track(it, linkTimeout) }
    }

    override suspend fun triggerNonLinearAdTrackingEvent(
        data: VmapNonLinearAdData, trackingSource: TrackingSource, linkTimeout: Long
    ) {
        data.trackingEvents.filter { shouldTrackEventOn(trackingSource, it) }
            .let { track(it, linkTimeout) }
    }

    private fun shouldTrackEventOn(trackingSource: TrackingSource, trackingEvent: TrackingEvent): Boolean {
        // An event qualifies only if its type equals the source, it is unsent, and it has a URL
        // that is not empty; for example, a matching event whose url is "" is skipped. This URL
        // check is what makes the url!! in track safe from null.
        return trackingEvent.type == trackingSource && !trackingEvent.sent && trackingEvent.url.isNullOrEmpty().not()
    }

    // Each event is marked as sent before its request; request failures are ignored.
    private suspend fun track(trackingEvent: List<TrackingEvent>, linkTimeout: Long) {
        // Requests run one after another, each with linkTimeout as its connection timeout, so the
        // total wait grows with the number of events.
        trackingEvent.forEach { event ->
            event.sent = true
            event.url!!.let { url ->
                runCatching {
                    Request.get(url = url, connectionTimeout = linkTimeout)
                        .let { request -> networkApi.call(request) }
                }
            }
        }
    }
}
