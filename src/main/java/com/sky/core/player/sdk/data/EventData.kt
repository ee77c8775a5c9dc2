package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.addon.playout.CommonEventData

/**
 * Event data that describes the item on air, the next programme which is soon to start and
 * the previous programme.
 * @param beginTime the begin time of the current programme on air
 * @param endTime the end time of the current programme on air
 * @param presentId the id of the current programme on air
 * @param followingId the id of the next programme that soon to start and follow the current programme
 * @param programmeRating the rating of the programme
 * @param isRestartable indicates if the current programme is restartable from the beginning
 * @param audioLanguages a list of available audio languages to switch to
 * @param subtitleLanguages a list of available subtitle languages to switch to
 * @param programmeStartTime the actual start time of the current programme
 * @param programmeDuration the actual programme duration
 * @param previousEvent the previous event data to indicate the event data of the programme before the current one.
 */
data class EventData(
    val beginTime: String? = null,
    val endTime: String? = null,
    val presentId: String? = null,
    val followingId: String? = null,
    val programmeRating: String? = null,
    val isRestartable: Boolean = false,
    val audioLanguages: List<String>? = null,
    val subtitleLanguages: List<String>? = null,
    val programmeStartTime: Long = 0,
    val programmeDuration: Int = 0,
    var previousEvent: EventData? = null,
) {
    /**
     * Builds a local copy from the addon type. toList() gives a new list, so later changes to the
     * source collections don't reach this object.
     */
    constructor(eventData: CommonEventData) : this(
        beginTime = eventData.beginTime,
        endTime = eventData.endTime,
        presentId = eventData.presentId,
        followingId = eventData.followingId,
        programmeRating = eventData.programmeRating,
        isRestartable = eventData.isRestartable,
        audioLanguages = eventData.audioLanguages.toList(),
        subtitleLanguages = eventData.subtitleLanguages.toList(),
        programmeStartTime = eventData.programmeStartTime,
        programmeDuration = eventData.programmeDuration,
    ) {
        // Set after the primary constructor. It converts the whole previous-event chain
        // recursively, one EventData per link. Because previousEvent is a constructor property, it
        // takes part in equals and hashCode.
        previousEvent = eventData.previousEvent?.let { EventData(it) }
    }
}
