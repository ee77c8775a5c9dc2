/*
 * Holds one tile's catalog, channel and playback values in an immutable data class and exposes
 * many of them again under second names through getters that only return a constructor property.
 * Values enter either through the constructor or through Builder, whose chained setters fill
 * private mutable fields until build() passes them by position to the constructor. Several aliases
 * share one backing value: landscapeImage feeds four getters, channelLogoUrlLight three and
 * synopsisBrief two. Builder imposes no call order; setters may run in any order or repeat, and
 * the last value set wins.
 */
package com.selnelix.data.model

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.data.model.HDStreamFormatVod

/**
 * The first 38 parameters have no defaults, so a Kotlin caller must pass every one of them; only
 * the last four may be left out and then read as null. Generated equals, hashCode, toString and
 * copy cover these 42 properties only, not the alias getters below. privacyRestrictions is
 * compared by list content.
 */
data class MyTvItem(
        val identifier: String?,
        val title: String?,
        val playerTitleForEpisode: String?,
        val episodeName: String?,
        val isAvailable: Boolean,
        val endpoint: String?,
        val pdpEndPoint: String?,
        val landscapeImage: String?,
        val channelLogoUrlLight: String?,
        val channelLogoHeightPercentage: Double,
        val channelName: String?,
        val classification: String?,
        val sectionNavigation: String?,
        val catalogItemType: String?,
        val season: String?,
        val episode: String?,
        val ratingPercentage: String?,
        val filteredRatingPercentage: String?,
        val ratingIconUrl: String?,
        val episodeNumber: Int,
        val seasonNumber: Int,
        val daysLeft: String?,
        val programId: String?,
        val timeProgressed: String?,
        val progress: Int,
        val streamPosition: Int,
        val startOfCredits: Double,
        val isSubtitlesAvailable: Boolean,
        val providerVariantId: String?,
        val certificate: String?,
        val genre: String?,
        val year: String?,
        val synopsisBrief: String?,
        val synopsisLong: String?,
        val seriesTitle: String?,
        val episodeTitle: String?,
        val colorPalette: ColorPalette?,
        val hdStreamFormatVod: HDStreamFormatVod?,
        val programmeUuid: String? = null,
        val seriesUuid: String? = null,
        val privacyRestrictions: ArrayList<String>? = null,
        val pdpEpisodeTitle: String? = null
) {

    /*
     * Other names under which callers read the values above.
     */
    val type: String?
        get() = catalogItemType

    // Reads programId, not identifier. contentId and ownerProfileId can therefore differ on the
    // same item.
    val contentId: String?
        get() = programId

    // Returns playerTitleForEpisode unchanged, with no fallback to title when it is null.
    val playerTitle: String?
        get() = playerTitleForEpisode

    // backgroundUrl, imageUrl, description and thumbnail all return landscapeImage, so all four
    // always match.
    val backgroundUrl: String?
        get() = landscapeImage

    // Has the same value as backgroundUrl. Both follow any change to landscapeImage made through
    // copy().
    val imageUrl: String?
        get() = landscapeImage

    // channelImageUrlAlt, channelLogoUrl and slug all read the light logo. No property holds a
    // dark variant.
    val channelImageUrlAlt: String?
        get() = channelLogoUrlLight

    // Has the same value as channelImageUrlAlt.
    val channelLogoUrl: String?
        get() = channelLogoUrlLight

    // Returns the same reference that was passed as hdStreamFormatVod.
    val hdStreamFormat: HDStreamFormatVod?
        get() = hdStreamFormatVod

    // Without this annotation, Java would see the getter as getHasSubtitles(). It is renamed so
    // Java callers use hasSubtitles().
    @get:JvmName("hasSubtitles")
    val hasSubtitles: Boolean
        get() = isSubtitlesAvailable

    // shortDescription and synopsis both return synopsisBrief. synopsisLong has no alias.
    val shortDescription: String?
        get() = synopsisBrief

    val seriesName: String?
        get() = seriesTitle

    // Reads pdpEndPoint, so it may differ from playerUrl, which reads endpoint.
    val seriesEndpoint: String?
        get() = pdpEndPoint

    // Mirrors isAvailable only. It is true even when endpoint is null.
    val isPlayable: Boolean
        get() = isAvailable

    // Has the same value as shortDescription.
    val synopsis: String?
        get() = synopsisBrief

    // Returns title, not seriesTitle or episodeTitle.
    val name: String?
        get() = title

    // Returns endpoint, the same value the constructor received.
    val playerUrl: String?
        get() = endpoint

    /** The back art image path of a tile. */
    val description: String?
        get() = landscapeImage

    // Has the same value as imageUrl.
    val thumbnail: String?
        get() = landscapeImage

    /** The logo image path of a tile. */
    val slug: String?
        get() = channelLogoUrlLight

    // Returns channelName, which may be null even when a logo URL is present.
    val label: String?
        get() = channelName

    // Returns ratingIconUrl. It does not use ratingPercentage or filteredRatingPercentage.
    val badge: String?
        get() = ratingIconUrl

    // Returns certificate, not ratingPercentage.
    val rating: String?
        get() = certificate

    /** Seconds watched so far. */
    val duration: Int
        get() = streamPosition

    /** The asset the item stands for; a player list compares it with the playing asset's id. */
    val ownerProfileId: String?
        get() = identifier

    // Unset fields keep the defaults below. For example, builder().title("X").build() yields
    // isAvailable false, progress 0, startOfCredits 0.0 and null for every nullable field. The
    // builder keeps its state after build(), so it can build further items.
    class Builder {
        private var identifier: String? = null
        private var title: String? = null
        private var playerTitleForEpisode: String? = null
        private var episodeName: String? = null
        private var isAvailable: Boolean = false
        private var endpoint: String? = null
        private var pdpEndPoint: String? = null
        private var landscapeImage: String? = null
        private var channelLogoUrlLight: String? = null
        /**
         * Starts at 0.0 unless the channelLogoHeightPercentage setter is called.
         */
        private var channelLogoHeightPercentage: Double = 0.0
        private var channelName: String? = null
        private var classification: String? = null
        private var sectionNavigation: String? = null
        private var catalogItemType: String? = null
        private var season: String? = null
        private var episode: String? = null
        private var ratingPercentage: String? = null
        private var filteredRatingPercentage: String? = null
        private var ratingIconUrl: String? = null
        /**
         * episodeNumber and seasonNumber both start at 0, so an unset number cannot be told apart
         * from an explicit 0.
         */
        private var episodeNumber: Int = 0
        private var seasonNumber: Int = 0
        private var daysLeft: String? = null
        private var programId: String? = null
        private var timeProgressed: String? = null
        private var progress: Int = 0
        /**
         * streamPosition and progress are set independently. Nothing here derives one from the
         * other.
         */
        private var streamPosition: Int = 0
        private var startOfCredits: Double = 0.0
        private var isSubtitlesAvailable: Boolean = false
        private var providerVariantId: String? = null
        private var certificate: String? = null
        private var genre: String? = null
        private var year: String? = null
        private var synopsisBrief: String? = null
        private var synopsisLong: String? = null
        private var seriesTitle: String? = null
        private var episodeTitle: String? = null
        private var colorPalette: ColorPalette? = null
        private var hdStreamFormatVod: HDStreamFormatVod? = null
        private var programmeUuid: String? = null
        private var seriesUuid: String? = null
        /**
         * The list reference is stored as given. build() passes that same reference, so later
         * changes to the list show in every item built from it.
         */
        private var privacyRestrictions: ArrayList<String>? = null

        /**
         * Each setter uses apply and returns this builder so calls can be chained. Passing null
         * clears a nullable field.
         */
        fun identifier(identifier: String?) = apply { this.identifier = identifier }
        fun title(title: String?) = apply { this.title = title }
        fun playerTitleForEpisode(playerTitleForEpisode: String?) = apply { this.playerTitleForEpisode = playerTitleForEpisode }
        fun episodeName(episodeName: String?) = apply { this.episodeName = episodeName }
        fun isAvailable(isAvailable: Boolean) = apply { this.isAvailable = isAvailable }
        fun endpoint(endpoint: String?) = apply { this.endpoint = endpoint }
        fun pdpEndPoint(pdpEndPoint: String?) = apply { this.pdpEndPoint = pdpEndPoint }
        fun landscapeImage(landscapeImage: String?) = apply { this.landscapeImage = landscapeImage }
        fun channelLogoUrlLight(channelLogoUrlLight: String?) = apply { this.channelLogoUrlLight = channelLogoUrlLight }
        fun channelLogoHeightPercentage(channelLogoHeightPercentage: Double) = apply { this.channelLogoHeightPercentage = channelLogoHeightPercentage }
        fun channelName(channelName: String?) = apply { this.channelName = channelName }
        fun classification(classification: String?) = apply { this.classification = classification }
        fun sectionNavigation(sectionNavigation: String?) = apply { this.sectionNavigation = sectionNavigation }
        fun catalogItemType(catalogItemType: String?) = apply { this.catalogItemType = catalogItemType }
        fun season(season: String?) = apply { this.season = season }
        fun episode(episode: String?) = apply { this.episode = episode }
        fun ratingPercentage(ratingPercentage: String?) = apply { this.ratingPercentage = ratingPercentage }
        fun filteredRatingPercentage(filteredRatingPercentage: String?) = apply { this.filteredRatingPercentage = filteredRatingPercentage }
        fun ratingIconUrl(ratingIconUrl: String?) = apply { this.ratingIconUrl = ratingIconUrl }
        fun episodeNumber(episodeNumber: Int) = apply { this.episodeNumber = episodeNumber }
        fun seasonNumber(seasonNumber: Int) = apply { this.seasonNumber = seasonNumber }
        fun daysLeft(daysLeft: String?) = apply { this.daysLeft = daysLeft }
        fun programId(programId: String?) = apply { this.programId = programId }
        fun timeProgressed(timeProgressed: String?) = apply { this.timeProgressed = timeProgressed }
        fun progress(progress: Int) = apply { this.progress = progress }
        fun streamPosition(streamPosition: Int) = apply { this.streamPosition = streamPosition }
        fun startOfCredits(startOfCredits: Double) = apply { this.startOfCredits = startOfCredits }
        fun isSubtitlesAvailable(isSubtitlesAvailable: Boolean) = apply { this.isSubtitlesAvailable = isSubtitlesAvailable }
        fun providerVariantId(providerVariantId: String?) = apply { this.providerVariantId = providerVariantId }
        fun certificate(certificate: String?) = apply { this.certificate = certificate }
        fun genre(genre: String?) = apply { this.genre = genre }
        fun year(year: String?) = apply { this.year = year }
        fun synopsisBrief(synopsisBrief: String?) = apply { this.synopsisBrief = synopsisBrief }
        fun synopsisLong(synopsisLong: String?) = apply { this.synopsisLong = synopsisLong }
        fun seriesTitle(seriesTitle: String?) = apply { this.seriesTitle = seriesTitle }
        fun episodeTitle(episodeTitle: String?) = apply { this.episodeTitle = episodeTitle }
        fun colorPalette(colorPalette: ColorPalette?) = apply { this.colorPalette = colorPalette }
        fun hdStreamFormatVod(hdStreamFormatVod: HDStreamFormatVod?) = apply { this.hdStreamFormatVod = hdStreamFormatVod }
        fun programmeUuid(programmeUuid: String?) = apply { this.programmeUuid = programmeUuid }
        fun seriesUuid(seriesUuid: String?) = apply { this.seriesUuid = seriesUuid }
        fun privacyRestrictions(privacyRestrictions: ArrayList<String>?) = apply { this.privacyRestrictions = privacyRestrictions }

        /**
         * Arguments are positional and must follow the constructor order. Swapping neighbours of
         * the same type, such as episodeNumber and seasonNumber, would still compile.
         * pdpEpisodeTitle is not passed, so it takes its default null.
         */
        fun build() = MyTvItem(identifier, title, playerTitleForEpisode, episodeName, isAvailable, endpoint, pdpEndPoint, landscapeImage, channelLogoUrlLight, channelLogoHeightPercentage, channelName, classification, sectionNavigation, catalogItemType, season, episode, ratingPercentage, filteredRatingPercentage, ratingIconUrl, episodeNumber, seasonNumber, daysLeft, programId, timeProgressed, progress, streamPosition, startOfCredits, isSubtitlesAvailable, providerVariantId, certificate, genre, year, synopsisBrief, synopsisLong, seriesTitle, episodeTitle, colorPalette, hdStreamFormatVod, programmeUuid, seriesUuid, privacyRestrictions)
    }

    // Gives callers a factory for Builder; each call to builder() returns a new, independent
    // Builder.
    companion object {
        /**
         * Lets Java call MyTvItem.builder() directly instead of MyTvItem.Companion.builder().
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
