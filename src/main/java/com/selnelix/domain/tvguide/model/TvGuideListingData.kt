/*
 * Holds one programme listing with its text, images, colours, timing and episode data, plus a
 * mutable link to its channel; getters below expose some fields under second names.
 */
package com.selnelix.domain.tvguide.model

/**
 * All fields except tvGuideChannelData must be given; that link stays null until assigned after
 * construction.
 */
data class TvGuideListingData(
    val title: String,
    val isNow: Boolean,
    val classification: String,
    val portraitImageUrl: String,
    val timeLeft: String,
    val summary: String,
    val type: String,
    val landscapeImageUrl: String,
    val channelLogoUrlLight: String,
    val channelLogoUrlDark: String,
    val identifier: String,
    val synopsisAvailability: String,
    val startTimeSeconds: Double,
    val durationSeconds: Double,
    val serviceKey: String,
    @get:JvmName("hasSubtitles") val hasSubtitles: Boolean,
    val certificate: String,
    val sportsAddToCalendarUrl: String,
    val progress: Int,
    val startTimeString: String,
    val endTimeString: String,
    val primaryColor: Int,
    val secondaryColor: Int,
    val primaryForDarkBackgroundColor: Int,
    val backgroundUrl: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val seriesUuid: String,
    val providerVariantId: String,
    val programmeId: String,
    val dateTime: String,
    val startTimeEndTime: String,
    var tvGuideChannelData: TvGuideChannelData? = null
) {
    /*
     * Other names under which callers read the values above.
     */
    val channel: TvGuideChannelData?
        get() = tvGuideChannelData

    /**
     * Reads identifier each time, with no conversion.
     */
    val contentId: String
        get() = identifier

    /**
     * Returns the light logo URL, so it can differ from the channelImageUrlAlt field on
     * TvGuideChannelData.
     */
    val channelImageUrlAlt: String
        get() = channelLogoUrlLight

    /**
     * Both timing getters pass the stored seconds straight through.
     */
    val startTimeInSeconds: Double
        get() = startTimeSeconds

    val durationInSeconds: Double
        get() = durationSeconds
}
