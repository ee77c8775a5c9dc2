/*
 * Holds one episode's catalogue and playback data as a single immutable value that can be passed
 * around whole through Java serialization. Every property has a default, so `Episode()` builds an
 * empty episode and callers set only the fields they know, for example `Episode(title = "Pilot",
 * number = 1)`. Updates go through the generated `copy`, such as `copy(progress = 50)`, which
 * leaves every other field unchanged.
 */
package com.selnelix.domain.episode.model

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import java.io.Serializable

/**
 * Generated `equals` and `hashCode` compare every constructor property, so two episodes that
 * differ only in `progress` are unequal. Serializing succeeds only when every non-null value it
 * holds is itself serializable, including the `Any?`-typed fields, the lists and the palette and
 * stream-format objects. Some of those loosely typed fields default to non-null values rather than
 * null: `freeWheelCreativeId` and `offerStage` start as empty strings, and `offerEndTime` starts
 * as 0.
 */
data class Episode(
    val endpoint: String? = null,
    val title: String = "",
    val playerTitleForEpisode: String = "",
    val seriesName: String = "",
    val colorPalette: ColorPalette2 = ColorPalette2(),
    val pdpEndPoint: String = "",
    val contentId: String? = null,
    val imageUrl: String = "",
    val providerVariantId: String = "",
    val number: Int = 0,
    val seasonNumber: Int = 0,
    val duration: String? = null,
    val durationSeconds: Int = 0,
    val synopsisLong: String = "",
    val synopsisMedium: String = "",
    val progress: Int = 0,
    val streamPosition: Int = 0,
    val synopsisBrief: String = "",
    val certification: String = "",
    val subtitlesAvailable: Boolean = false,
    val startOfCredits: Double = 0.0,
    val isAvailable: Boolean = false,
    val isDownloadable: Boolean = false,
    val identifier: String? = null,
    val channelName: String = "",
    val classification: String = "",
    val genres: String? = null,
    val hdStreamFormatVod: VodStreamFormat? = null,
    val trackingAvailabilityDate: String = "",
    val rottenTomatoesRatingPercentage: String? = null,
    val rottenTomatoesFilteredRatingPercentage: String? = null,
    val freeWheelCreativeId: Any? = "",
    val channelImageUrlAlt: String? = null,
    val seriesEndpoint: String? = null,
    val channelLogoHeightPercentage: Double? = null,
    val sectionNavigation: String? = null,
    val durationMinutes: Double = 0.0,
    val offerEndTime: Number? = 0,
    val midsizeUrl: Any? = null,
    val deviceAvailability: List<Any?>? = null,
    val offerStage: Any? = "",
    val pdpPosterImageOrientation: String? = null,
    val providerSeriesId: String? = null,
    val displayStartTime: Any? = null,
    val backgroundUrl: String? = null,
    val programmeUuid: String? = null,
    val portraitUrl: Any? = null,
    val type: String? = null,
    val availabilityInfo: String? = null,
    val channelImageUrl: String? = null,
    val posterUrl: Any? = null,
    val episodeName: String? = null,
    val pdpAvailabilityInfo: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
    val genreList: String? = null,
    val subGenreList: String? = null,
    val accessChannel: String? = null,
    val channelLogoStyle: String? = null,
    val episodeTitle: String? = null,
    val pdpEpisodeTitle: String? = null,
    val showPremiumBadge: Boolean = false
) : Serializable
