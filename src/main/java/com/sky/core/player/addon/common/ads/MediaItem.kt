/*
 * Models a playable item's metadata as a sealed base class. Most constructor arguments are private
 * backing fields exposed only through read-only getters, so after construction only the public
 * vars can be reassigned from outside. Nested types describe series and sports details, playback
 * mode, carousel sort, offer type and content sub-type. ContentSubType also maps asset-type
 * strings onto sub-types.
 */
package com.sky.core.player.addon.common.ads

import java.util.Date

/**
 * Defaults are subtitle "Unknown", no genres, sub-type None and playback mode AutoPlay. Every
 * other argument starts null.
 */
sealed class MediaItem(
    var title: String? = null,
    var subtitle: String = "Unknown",
    var genres: List<String> = emptyList(),
    private var _description: String? = null,
    var imageUrl: String? = null,
    private var _thumbnail: String? = null,
    private var _logo: String? = null,
    var seriesMetadata: SeriesMetadata? = null,
    private var _sportsMetadata: SportsMetadata? = null,
    private var _offerType: OfferType? = null,
    private var _contentId: String? = null,
    private var channelId: String? = null,
    var subType: ContentSubType = ContentSubType.None,
    private var _isLive: Boolean? = null,
    private var _rating: String? = null,
    private var _playbackMode: PlaybackMode = PlaybackMode.AutoPlay,
    private var _sortType: CarouselType? = null,
    private var _releaseDate: Date? = null,
    var duration: Long? = null,
    private var _parentId: String? = null,
    private var _ageRating: String? = null,
    private var _trackingId: String? = null,
) {
    /**
     * Open so subclasses can override it. The default accessors read and write the private
     * constructor value.
     */
    open var trackingId: String? get() = _trackingId; set(value) { _trackingId = value }

    /**
     * Starts empty and can be reassigned only by MediaItem or its subclasses.
     */
    var id: String = ""
        protected set

    /**
     * The item's base name; subclasses keep their own values in it.
     */
    var defaultValue: String? = null

    // Read-only views over the values passed to the constructor.
    val description: String? get() = _description
    val thumbnail: String? get() = _thumbnail
    val logo: String? get() = _logo
    val sportsMetadata: SportsMetadata? get() = _sportsMetadata
    val offerType: OfferType? get() = _offerType
    val contentId: String? get() = _contentId
    val isLive: Boolean? get() = _isLive
    val rating: String? get() = _rating
    val playbackMode: PlaybackMode get() = _playbackMode
    val sortType: CarouselType? get() = _sortType
    val releaseDate: Date? get() = _releaseDate
    val parentId: String? get() = _parentId
    val ageRating: String? get() = _ageRating

    /**
     * Names and ids default to empty strings rather than null, while episode and season numbers
     * default to null.
     */
    data class SeriesMetadata(
        var seriesName: String? = "",
        var episodeTitle: String? = "",
        var episodeNumber: Int? = null,
        var seasonNumber: Int? = null,
        private var episodeId: String? = "",
        private var seriesId: String? = "",
    ) {
        /**
         * Only the series id has a getter. episodeId stays private, though as a data class
         * property it still takes part in equals and hashCode.
         */
        fun getSeriesId() = seriesId
    }

    data class SportsMetadata(
        private var category: String? = null,
        private var league: String? = null,
    ) {
        fun getSportsCategory() = category
        fun getSportsLeague() = league
    }

    /**
     * Each constant carries a type string identical to its name, returned by getType.
     */
    enum class PlaybackMode(private val type: String) {
        Manual("Manual"),
        AutoPlay("AutoPlay"),
        Continuous("Continuous"),
        ;

        fun getType() = type
    }

    /**
     * As with PlaybackMode, each type string equals the constant's name.
     */
    enum class CarouselType(private val type: String) {
        Personalized("Personalized"),
        Editorial("Editorial"),
        Sort("Sort"),
        ;

        fun getType() = type
    }

    enum class OfferType {
        SVOD,
        AVOD,
        FreeTrial,
        Undefined,
        ;

        /**
         * Labels match the constant names except FreeTrial, which reads "Free Trial" with a space.
         */
        fun getLabel() = when (this) {
            SVOD -> "SVOD"
            AVOD -> "AVOD"
            FreeTrial -> "Free Trial"
            Undefined -> "Undefined"
        }
    }

    /**
     * Empty, but it gives extension functions a MediaItem.Companion receiver.
     */
    companion object {}

    /**
     * None carries a null sub-type string, while the others carry camel-case keys.
     */
    enum class ContentSubType(val subType: String?) {
        ShortForm("shortForm"),
        FullEpisodePlayer("fullEpisodePlayer"),
        Movie("movie"),
        ExclusiveChannel("exclusiveChannel"),
        VodChannel("vodChannel"),
        None(null),
        ;

        companion object {
            /**
             * Matching is exact and case-sensitive, and three asset types map to ExclusiveChannel.
             * For example, "ASSET/EPISODE" gives FullEpisodePlayer, while null or any unlisted
             * string gives None.
             */
            fun fromAssetType(assetType: String?) = when (assetType) {
                "ASSET/PROGRAMME" -> Movie
                "ASSET/EPISODE" -> FullEpisodePlayer
                "ASSET/LINEAR" -> ExclusiveChannel
                "REFDATA/linear_channel" -> ExclusiveChannel
                "ASSET/SHORTFORM" -> ShortForm
                "ASSET/LINEAR_SLOT" -> ExclusiveChannel
                else -> None
            }
        }
    }
}
