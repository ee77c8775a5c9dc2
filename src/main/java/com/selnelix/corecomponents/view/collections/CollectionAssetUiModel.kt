/*
 * Groups the descriptive, playback and display details of one content item into a single value:
 * titles, identifiers, endpoints, event timing, ratings, series numbering, channel logos, progress
 * and status flags. Every property has a default, so callers can use named arguments to set only
 * the values they have and leave the rest empty.
 */
package com.selnelix.corecomponents.view.collections

import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.player.entity.PlayerContentType

/**
 * As a data class it gets generated equality, hashCode and copy over all these properties, so copy
 * can change one field while keeping the others. Nullable fields default to null, except the two
 * event time fields, which default to 0.0. A missing start or duration therefore reads as zero
 * unless null is passed explicitly. The three Booleans are non-null and default to false. Equality
 * compares privacyRestrictions by its elements, and copy reuses the same ArrayList instance.
 */
data class CollectionAssetUiModel(
    val title: String? = null,
    val episodeTitle: String? = null,
    val pdpEpisodeTitle: String? = null,
    val id: String? = null,
    val imageUrl: String? = null,
    val railTemplate: String? = null,
    val type: ContentType? = null,
    val eventStartTimeInSeconds: Double? = 0.0,
    val eventDurationInSeconds: Double? = 0.0,
    val eventStage: String? = null,
    val endpoint: String? = null,
    val contentId: String? = null,
    val providerVariantId: String? = null,
    val pdpEndpoint: String? = null,
    val channelName: String? = null,
    val streamType: PlayerContentType? = null,
    val certificate: String? = null,
    val sectionNavigation: String? = null,
    val classification: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoUrlDark: String? = null,
    val colorPalette: ColorPalette2? = null,
    val startOfCredits: Long? = null,
    val subtitleAvailable: Boolean = false,
    val hdStreamFormatVod: VodStreamFormat? = null,
    val ratingPercentage: String? = null,
    val filteredRatingPercentage: String? = null,
    val ratingIconUrl: String? = null,
    val playerTitleForEpisode: String? = null,
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val synopsis: String? = null,
    val seasonAsString: String? = null,
    val episodesAsString: String? = null,
    val seriesUuid: String? = null,
    val year: String? = null,
    val genre: String? = null,
    val genreList: String? = null,
    val subGenreList: String? = null,
    val progress: Double? = null,
    val availabilityInfo: String? = null,
    val preTimeInfo: String? = null,
    val timeInfo: String? = null,
    val startTimeString: String? = null,
    val isNow: Boolean = false,
    val channelLogoStyle: String? = null,
    val serviceKey: String? = null,
    val nowAndNextUrl: String? = null,
    val showPremiumBadge: Boolean = false,
    val privacyRestrictions: ArrayList<String>? = null,
)
