package com.selnelix.domain.model2

import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.convert.model.VodStreamFormat
import java.io.Serializable

/**
 * Every parameter has a default, so Series2() with no arguments is a valid instance and callers
 * can pass only the fields they have. Because this is a data class, equals and hashCode cover
 * every constructor parameter, including the mutable isAssetInTheWatchlist and showSeriesButtons.
 * Changing either one after the object is stored in a hash-based set or map changes its hash, and
 * the entry can then no longer be found. As a java.io.Serializable, the object serializes only if
 * every value held at runtime is serializable too, including whatever sits in the Any-typed fields
 * and lists.
 */
data class Series2(

    /**
     * Title of the Series
     */
    val title: String = "",

    /**
     * Provider id of the series
     */
    val providerSeriesId: String = "",
    /**
     * URL for the portrait image of the Series
     */
    val portraitImageUrl: String? = null,

    /**
     * URL for the landscape image of the Series
     */
    val landscapeImageUrl: String? = null,

    /**
     * List of seasons in the series
     */
    val seasons: ArrayList<Any>? = null,

    /**
     * Number of available seasons in the series
     */
    val noOfAvailableSeasons: Int = 0,

    /**
     * Number of episodes in the series
     */
    val noOfEpisodes: Int = 0,

    /**
     * Channel Logo url light background
     */
    val channelLogoUrlLight: String? = null,

    /**
     * Channel Logo url dark background
     */
    val channelLogoUrlDark: String? = null,

    /**
     * Formatted string of the the number of seasons
     */
    val seasonsAsString: String = "",

    /**
     * Formatted string to display the number of episodes
     */
    val episodesAsString: String = "",

    /**
     * Classification tag
     */
    val classification: String = "",

    /**
     * Certification of this series
     */
    val certification: String = "",

    /**
     * The uuid of this series
     */
    val seriesUuid: String = "",

    /**
     * Synopsis for this series
     */
    val synopsis: String = "",

    /**
     * Whether the asset is in the watchlist
     */
    var isAssetInTheWatchlist: Boolean? = false,

    /**
     * Whether to show the series buttons
     */
    var showSeriesButtons: Boolean? = true,

    /**
     * List of recommendations
     */
    val recommendations: List<Recommendation2>? = null,

    val shortforms: List<Shortform>? = null,

    val seasonsViews: List<Any>? = null,

    /**
     * Channel name for this series
     */
    val channelName: String = "",

    /**
     * Stream format for VOD for this series
     */
    val hdStreamFormatVod: VodStreamFormat? = null,

    val endpoint: String? = null,

    val deviceAvailability: List<Any>? = null,

    /**
     * Alternative channel url link
     */
    val channelImageUrlAlt: String? = null,

    /**
     * Color Palette for this series
     */
    val colorPalette: ColorPalette2 = ColorPalette2(),

    /**
     * Number of available seasons
     */
    val availableSeasonCount: Number? = null,

    /**
     * Genre for this series
     */
    val genres: String? = null,

    /**
     * Channel logo percentage height
     */
    val channelLogoHeightPercentage: Number? = null,

    /**
     * Landscape url link
     */
    val landscapeUrl: String? = null,

    /**
     * Background url link
     */
    val backgroundUrl: String? = null,

    /**
     * Medium sized synopsis
     */
    val synopsisMedium: Any? = null,

    /**
     * Long form synopsis for this series
     */
    val synopsisLong: String? = null,

    /**
     * Section navigation string for this series
     */
    val sectionNavigation: String? = null,

    /**
     * Channel logo percentage height
     */
    val channelLogoPDPHeightPercentage: Number? = null,

    /**
     * Portrait Url for this series
     */
    val portraitUrl: Any? = null,

    /**
     * Is this asset available
     */
    val isAvailable: Boolean? = false,

    /**
     * Channel image Url
     */
    val channelImageUrl: String? = null,

    /**
     * Mid sized Url
     */
    val midsizeUrl: Any? = "",

    /**
     * Poster Url
     */
    val posterUrl: Any? = null,

    val type: String? = null,

    /**
     * Privacy restrictions for this series
     */
    val privacyRestrictions: ArrayList<String>? = null,

    /**
     * The start of the credits for this series
     */
    val startOfCredits: Double = 0.0,

    /**
     * Does this series have subtitles available
     */
    val subtitlesAvailable: Boolean = false,

    /**
     * Use show episode buttons
     */
    val showEpisodesButton: Boolean = true,

    /**
     * Availability text
     */
    val availabilityTxt: String? = null,

    /**
     * Show premium badge
     */
    val showPremiumBadge: Boolean = false,

    /**
     * Promotional text
     */
    val promoText: String? = null

) : Serializable {

    // This replaces the toString the data class would generate, so every field has to be listed
    // here by hand. A constructor parameter added later will not appear in the output until it is
    // added to this string, while equals, hashCode and copy still pick it up on their own. The
    // output starts with "Series(" rather than the class name, so log searches for "Series2(" will
    // not match it. Nullable fields print as "null", and the lists print their elements through
    // their own toString.
    override fun toString() =
        "Series(title=$title, providerSeriesId=$providerSeriesId, " +
            "portraitImageUrl=$portraitImageUrl, landscapeImageUrl=$landscapeImageUrl, " +
            "seasons=$seasons, noOfAvailableSeasons=$noOfAvailableSeasons, " +
            "noOfEpisodes=$noOfEpisodes, channelLogoUrlLight=$channelLogoUrlLight, " +
            "channelLogoUrlDark=$channelLogoUrlDark, seasonsAsString=$seasonsAsString, " +
            "episodesAsString=$episodesAsString, classification=$classification, " +
            "certification=$certification, seriesUuid=$seriesUuid, synopsis=$synopsis, " +
            "isAssetInTheWatchlist=$isAssetInTheWatchlist, showSeriesButtons=$showSeriesButtons, " +
            "recommendations=$recommendations, shortforms=$shortforms, " +
            "seasonsViews=$seasonsViews, channelName=$channelName, " +
            "hdStreamFormatVod=$hdStreamFormatVod, endpoint=$endpoint, " +
            "deviceAvailability=$deviceAvailability, channelImageUrlAlt=$channelImageUrlAlt, " +
            "colorPalette=$colorPalette, availableSeasonCount=$availableSeasonCount, " +
            "genres=$genres, channelLogoHeightPercentage=$channelLogoHeightPercentage, " +
            "landscapeUrl=$landscapeUrl, backgroundUrl=$backgroundUrl, " +
            "synopsisMedium=$synopsisMedium, synopsisLong=$synopsisLong, " +
            "sectionNavigation=$sectionNavigation, " +
            "channelLogoPDPHeightPercentage=$channelLogoPDPHeightPercentage, " +
            "portraitUrl=$portraitUrl, isAvailable=$isAvailable, " +
            "channelImageUrl=$channelImageUrl, midsizeUrl=$midsizeUrl, posterUrl=$posterUrl, " +
            "type=$type, privacyRestrictions=$privacyRestrictions, " +
            "startOfCredits=$startOfCredits, subtitlesAvailable=$subtitlesAvailable, " +
            "showEpisodesButton=$showEpisodesButton, availabilityTxt=$availabilityTxt, " +
            "showPremiumBadge=$showPremiumBadge)"
}
