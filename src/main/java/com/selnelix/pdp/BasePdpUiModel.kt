/*
 * Holds the text, image URLs, ratings, flags and related lists shown for one title, as a single
 * value object that implements java.io.Serializable so it can be passed around whole.
 */
package com.selnelix.pdp

import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.model2.Shortform
import java.io.Serializable

/**
 * Every parameter has a default, so the class can be built with no arguments and callers set only
 * what they know. Private properties still take part in the generated equals, hashCode, toString,
 * copy and component functions, though other classes cannot read them. Defaults are mixed: some
 * strings start as null and others as an empty string, and nullable Booleans start as false but
 * may still be passed null, so emptiness checks must accept both.
 */
data class BasePdpUiModel(
    val title: String? = null,
    val description: String? = null,
    val assetLandscapeImageUrl: String? = null,
    val assetPortraitImageUrl: String? = null,
    val classification: String? = null,
    val darkChannelLogoUrlTemplate: String? = null,
    val lightChannelLogoUrlTemplate: String? = null,
    val shouldShowPlayButton: Boolean? = false,
    private val progressPercentage: Int? = 0,
    val starRating: Float? = 0f,
    val durationTxt: String? = null,
    val yearOfRelease: String? = null,
    val ageRatingTxt: String? = null,
    private val shouldShowSubtitleBadge: Boolean? = false,
    val liveStatusTxt: String? = "",
    private val rottenTomatoesFilteredRatingPercentage: String? = "",
    val ratingPercentage: String? = "",
    val ratingIconUrl: String? = "",
    val cast: String? = null,
    val availability: String? = null,
    val genres: String? = null,
    private val seasons: List<Any>? = null,
    private val noOfAvailableSeasons: Int = 0,
    private val noOfEpisodes: Int = 0,
    val seasonsAsString: String = "",
    val episodesAsString: String = "",
    private val synopsis: String = "",
    private var isAssetInTheWatchlist: Boolean? = false,
    private var showSeriesButtons: Boolean? = false,
    private val recommendations: List<Recommendation2>? = null,
    private val shortforms: List<Shortform>? = null,
    private val seasonsViews: List<Any>? = null,
    val channelName: String? = "",
    private val channelImageUrlAlt: String? = "",
    private val availableSeasonCount: Number? = 0,
    private val channelLogoHeightPercentage: Number? = 0,
    private val backgroundUrl: String? = "",
    private val synopsisMedium: Any? = "",
    private val synopsisLong: String? = "",
    private val sectionNavigation: String? = "",
    private val type: String? = "",
    val isSle: Boolean = false,
    val showTimeInfoClock: Boolean = true,
    val eventStage: String? = "",
    val preTimeInfo: String? = "",
    val timeInfo: String? = "",
    val showWatchNowButton: Boolean = true,
    val showWatchlistButton: Boolean = true,
    private val showEpisodesButton: Boolean = false,
    val airDate: String? = null,
    val promoText: String? = null
) : Serializable
