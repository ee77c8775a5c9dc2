/*
 * Holds the display, playback and scheduling data for one collection entry as a flat value with
 * read-only properties. Every field may be null except subtitleAvailable, sleTimeInfo, isNow and
 * showPremiumBadge, so readers must handle missing values.
 */
package com.selnelix.domain.collection

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.model2.SingleLiveEventTimeInfo

/**
 * As a data class, equals, hashCode and copy cover every field, including the contents of
 * privacyRestrictions. A copy shares the same list instance, so changing that list through one
 * copy also changes the other. ratingPercentage and year are strings, so any arithmetic on them
 * needs parsing first.
 */
data class CollectionItem(
    val title: String?,
    val episodeTitle: String?,
    val pdpEpisodeTitle: String?,
    val uuid: String?,
    val classification: String?,
    val endpoint: String?,
    val sectionNavigation: String?,
    val genres: String?,
    val ratingPercentage: String?,
    val filteredRatingPercentage: String?,
    val type: String?,
    val offerEndTime: Double?,
    val imageUrl: String?,
    val certificate: String?,
    val eventStartTimeInSeconds: Double?,
    val eventDurationTimeInSeconds: Double?,
    val eventStage: String?,
    val contentId: String?,
    val providerVariantId: String?,
    val pdpEndpoint: String?,
    val channelName: String?,
    val channelLogoUrlLight: String?,
    val channelLogoUrlDark: String?,
    val colorPalette: ColorPalette2?,
    val startOfCredits: Long?,
    val subtitleAvailable: Boolean,
    val hdStreamFormatVod: VodStreamFormat?,
    val ratingIconUrl: String?,
    val playerTitleForEpisode: String?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val synopsis: String?,
    val seasonAsString: String?,
    val seriesUuid: String?,
    val year: String?,
    val progress: Double?,
    val availabilityInfo: String?,
    val sleTimeInfo: SingleLiveEventTimeInfo,
    val startTimeString: String?,
    val isNow: Boolean,
    val channelLogoStyle: String?,
    val serviceKey: String?,
    val nowAndNextUrl: String?,
    val videoType: String?,
    val showPremiumBadge: Boolean,
    val privacyRestrictions: ArrayList<String>?,
)
