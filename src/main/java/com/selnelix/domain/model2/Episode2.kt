package com.selnelix.domain.model2

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import java.io.Serializable

/**
 * One episode of a series, as the collection rails, the player and the watchlist read it. The
 * rating percentages are Rotten Tomatoes' values; number is the episode's number in its season.
 */
data class Episode2(
    val identifier: String? = null,
    val title: String? = null,
    val episodeTitle: String? = null,
    val pdpEpisodeTitle: String? = null,
    val playerTitleForEpisode: String? = null,
    val seriesName: String? = null,
    val type: String? = null,
    val endpoint: String? = null,
    val contentId: String? = null,
    val providerVariantId: String? = null,
    val programmeUuid: String? = null,
    val channelName: String? = null,
    val channelImageUrl: String? = null,
    val channelImageUrlAlt: String? = null,
    val channelLogoUrlLight: String? = null,
    val backgroundUrl: String? = null,
    val imageUrl: String? = null,
    val certification: String? = null,
    val classification: String? = null,
    val sectionNavigation: String? = null,
    val colorPalette: ColorPalette2? = null,
    val hdStreamFormatVod: VodStreamFormat? = null,
    val seasonNumber: Int? = null,
    val number: Int? = null,
    val durationSeconds: Double? = null,
    val startOfCredits: Double = 0.0,
    val progress: Double? = null,
    val subtitlesAvailable: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val synopsisLong: String? = null,
    val genres: String? = null,
    val genreList: String? = null,
    val subGenreList: String? = null,
    val rottenTomatoesRatingPercentage: String? = null,
    val rottenTomatoesFilteredRatingPercentage: String? = null,
    val ratingIconUrl: String? = null,
    val nowAndNextUrl: String? = null,
    val accessChannel: String? = null,
    val availabilityInfo: String? = null,
    val preTimeInfo: String? = null,
    val privacyRestrictions: ArrayList<String>? = null,
) : Serializable
