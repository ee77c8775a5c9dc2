/*
 * A mutable holder for event metadata: start and end times, present and following ids, ratings,
 * time zone, audio and subtitle languages, and a link to the previous event.
 */
package com.sky.core.player.sdk.addon.playout

data class CommonEventData(
    var beginTime: String? = null,
    var endTime: String? = null,
    var presentId: String? = null,
    var followingId: String? = null,
    var programmeRating: String? = null,
    var isRestartable: Boolean = false,
    val audioLanguages: MutableList<String> = arrayListOf(),
    val subtitleLanguages: MutableList<String> = arrayListOf(),
    var programmeStartTime: Long = 0L,
    var programmeDuration: Int = 0,
    var previousEvent: CommonEventData? = null,
    var eventTimeZone: String? = null,
    var eventRating: String? = null,
    var currentEventId: String? = null,
    var nextEventId: String? = null,
    var uniqueCounter: String? = null
) {
    /**
     * Returns true whenever presentId is non-null, even if it holds an empty string.
     */
    fun hasPresentId(): Boolean {
        return presentId != null
    }

    /**
     * Appends without checking for duplicates, so a language added twice appears twice.
     */
    fun addAudioLanguage(audioLang: String) {
        audioLanguages.add(audioLang)
    }

    fun addSubtitleLanguage(subtitleLang: String) {
        subtitleLanguages.add(subtitleLang)
    }
}
