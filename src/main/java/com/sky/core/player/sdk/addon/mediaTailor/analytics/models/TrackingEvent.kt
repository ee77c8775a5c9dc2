/*
 * Holds one decoded tracking event and builds one Tracking beacon per beacon URL, each tagged with
 * the event type resolved from the eventType string when the object is constructed.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.addon.common.ads.Tracking
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A decoded tracking event.
 */
@Serializable
data class TrackingEvent(
    val beaconUrls: List<String> = listOf(),
    val duration: String? = null,
    val durationInSeconds: Double? = null,
    val eventId: String? = null,
    val eventType: String,
    val startTime: String? = null,
    val startTimeInSeconds: Double? = null
) {
    /**
     * Not serialized; it is recomputed from eventType, and a null result leaves every beacon
     * without a type.
     */
    @Transient
    private val eventTypeValue: EventType? = EventType.fromType(eventType)

    /**
     * One tracking beacon per beacon URL, tagged with this event's type.
     */
    @Transient
    val beacons: List<Tracking> = beaconUrls.map { url -> Tracking(url, eventTypeValue, false) }

}
