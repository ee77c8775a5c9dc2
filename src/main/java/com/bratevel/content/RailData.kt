/*
 * Holds one rail item as a data class whose fields default to empty strings, false, zero, null or
 * Double.MIN_VALUE when a mapper leaves them unset. The derived members read only these fields: a
 * live check, a season and episode label, the ID used for playback and a stream type name. Apart
 * from channelName, every field is a val.
 */
package com.bratevel.content

import com.selnelix.corecomponents.data.model.HDStreamFormatLinear
import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.model.ColorPalette2
import java.util.ArrayList

/**
 * Unset time and duration fields default to Double.MIN_VALUE, the smallest positive double, not a
 * negative sentinel. So a check such as durationInSeconds > 0 still passes for an unset value.
 */
data class RailData(
    val downloadable: Boolean = false,
    val title: String = "",
    var channelName: String = "",
    val backgroundUrl: String = "",
    val channelSdDarkTemplateUrl: String = "",
    val channelSdLightTemplateUrl: String = "",
    val channelHdDarkTemplateUrl: String = "",
    val channelHdLightTemplateUrl: String = "",
    val channelDarkTemplateUrlCurrent: String = "",
    val channelLightTemplateUrlCurrent: String = "",
    val portraitUrl: String = "",
    val landscapeUrl: String = "",
    val synopsisLong: String = "",
    val contentId: String = "",
    val sectionNavigation: String = "",
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeName: String = "",
    val season: String? = null,
    val episode: String? = null,
    val colorPalette: ColorPalette2 = ColorPalette2(),
    val endpoint: String = "",
    val privacyRestrictions: ArrayList<String> = arrayListOf(),
    val classification: String = "",
    val certificate: String = "",
    val uuid: String = "",
    val seriesEndpoint: String = "",
    val seriesUuid: String = "",
    val seasonsAsString: String = "",
    val progress: Int = 0,
    val serviceKey: String = "",
    val durationInSeconds: Double = Double.MIN_VALUE,
    val subtitlesAvailable: Boolean = false,
    val synopsis: String = "",
    val shortDescription: String = "",
    val ratingPercentage: String = "",
    val filteredRatingPercentage: String = "",
    val startTimeEpoch: Double = Double.MIN_VALUE,
    val startTimeInSeconds: Double = Double.MIN_VALUE,
    val timeInfoString : String = "",
    val synopsisAvailability: String = "",
    val timeInfoStringAlt: String = "",
    val synopsisAvailabilityAlt: String = "",
    val sportsAddToCalendarUrl: String = "",
    val isNow: Boolean = false,
    val nowAndNextUrl: String = "",
    val startOfCredits: Double = Double.MIN_VALUE,
    val providerVariantId: String = "",
    val providerSeriesId: String = "",
    val freeWheelCreativeId: String = "",
    val seriesName: String? = null,
    val ratingIconUrl: String = "",
    val playerTitle: String = "",
    val hdStreamFormatVod: HDStreamFormatVod? = null,
    val hdStreamFormatLinear: HDStreamFormatLinear? = null,
    val programmeUuid: String = "",
    val startTimeString: String = "",
    val endTimeString: String = "",
    val dayLabel: String = "",
    val listAvailability: String = "",
    val availabilityInfo: String = "",
    val type: ContentType = ContentType.TYPE_UNKNOWN,
    val isNewArrival: Boolean = false,
    // The item's place in its rail (0 where its mapper gives none).
    val position: Int = 0,
) {
    // True if any one of three holds: the type is shortform, the item is flagged as airing now, or
    // some progress has been recorded.
    fun isLiveOrInProgress() = type.isShortform || isNow || progress > 0

    // Returns an empty string unless both season and episode are set. The long form joins them
    // with a space. The short form drops the first character of season and appends seasonNumber.
    // For example, season "ab", seasonNumber 2 and episode "c" give "b2, c". A null seasonNumber
    // prints as "null".
    fun getSeasonEpisodeLabel(shortForm: Boolean) =
        if (season == null || episode == null) ""
        else if (!shortForm) "$season $episode"
        else "${season.drop(1)}${seasonNumber}, ${episode}"

    // Live items always use serviceKey. Otherwise the first provider ID that is neither empty nor
    // the literal text "null" wins, in this order: variant, series, then creative. If none
    // qualifies, contentId is used. For example, variant "null" and series "abc" give "abc".
    val playbackId: String
        get() = when {
            type.isLive -> serviceKey
            providerVariantId.isNotEmpty() && providerVariantId != "null" -> providerVariantId
            providerSeriesId.isNotEmpty() && providerSeriesId != "null" -> providerSeriesId
            freeWheelCreativeId.isNotEmpty() && freeWheelCreativeId != "null" -> freeWheelCreativeId
            else -> contentId
        }

    // The live check runs first, so a type that is both live and shortform yields "linear".
    val streamType: String
        get() =
        (if (type.isLive) "linear"
        else if (type.isShortform) "sfv"
        else "vod")
}
