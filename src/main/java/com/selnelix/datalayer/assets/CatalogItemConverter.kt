/*
 * Converts a CatalogItem from the data model into a domain Programme. Most fields are copied
 * straight across, while the colour palette, each recommendation and the VOD stream format go to
 * the three injected pdp converters, which DefaultConverterFactory takes from PdpPlayerComponents.
 * map, required by ListMapper, passes straight to toDetails, which builds the whole Programme in
 * one constructor call. The class keeps no mutable state of its own.
 */
package com.selnelix.datalayer.assets

import com.selnelix.data.model.CatalogItem
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.convert.ListMapper
import com.selnelix.pdp.convert.RecommendationConverter
import com.selnelix.pdp.convert.ColorPaletteConverter
import com.selnelix.pdp.convert.HdStreamFormatVodConverter

/**
 * Maps a CatalogItem to a Programme. The pdp converters handle the nested palette,
 * recommendation and stream-format values.
 */
class CatalogItemConverter(
    private val oldColorPaletteToColorPaletteConverter: ColorPaletteConverter,
    private val oldRecommendationToRecommendationConverter: RecommendationConverter,
    private val oldHdStreamFormatVodToHdStreamFormatVodConverter: HdStreamFormatVodConverter
) : ListMapper<CatalogItem, Programme>() {

    /**
     * Entry point used through the ListMapper type; it adds nothing to toDetails, so a caller
     * holding the concrete class gets the same result from either.
     */
    override fun map(o: CatalogItem): Programme {
        // Programme parameters that toDetails does not pass, such as shortforms, streamPosition,
        // sectionNavigation, filteredRatingPercentage and hdStreamFormatLinear, take the defaults
        // declared on Programme, so the item's filteredRatingPercentage lands only in
        // rottenTomatoesFilteredRatingPercentage.
        return toDetails(o)
    }

    /**
     * Programme.certification is taken from classification and classification from certificate.
     * ReadableMapToDetailsConverter uses the same crosswise mapping, so change both together.
     * description and descriptionLong both carry synopsisLong. A null recommendations
     * list or a null hdStreamFormatVod stays null rather than becoming empty.
     */
    fun toDetails(toBeTransformed: CatalogItem) = Programme(
        title = toBeTransformed.title,
        channelName = toBeTransformed.channelName,
        colorPalette = oldColorPaletteToColorPaletteConverter.map(toBeTransformed.colorPalette),
        channelLogoUrlLight = toBeTransformed.channelLogoUrlLight,
        channelLogoUrlDark = toBeTransformed.channelLogoUrlDark,
        contentId = toBeTransformed.contentId,
        programUuid = toBeTransformed.programUuid,
        isAvailable = toBeTransformed.isAvailable,
        certification = toBeTransformed.classification,
        progress = toBeTransformed.progress,
        yearOfRelease = toBeTransformed.yearOfRelease,
        duration = toBeTransformed.duration,
        classification = toBeTransformed.certificate,
        description = toBeTransformed.synopsisLong,
        descriptionLong = toBeTransformed.synopsisLong,
        rating = toBeTransformed.rating,
        durationSeconds = toBeTransformed.durationSeconds,
        directors = toBeTransformed.directors,
        isDownloadable = toBeTransformed.isDownloadable,
        cast = toBeTransformed.cast,
        genres = toBeTransformed.genres,
        recommendations = toBeTransformed.recommendations?.let { recommendations ->
            oldRecommendationToRecommendationConverter.mapAll(recommendations)
        },
        portraitImageUrl = toBeTransformed.portraitImageUrl,
        landscapeImageUrl = toBeTransformed.landscapeImageUrl,
        startOfCredits = toBeTransformed.startOfCredits,
        hdStreamFormatVod = toBeTransformed.hdStreamFormatVod?.let { vod -> oldHdStreamFormatVodToHdStreamFormatVodConverter.map(vod) },
        isAssetInTheWatchlist = toBeTransformed.isAssetInTheWatchlist,
        endpoint = toBeTransformed.endpoint,
        rottenTomatoesFilteredRatingPercentage = toBeTransformed.filteredRatingPercentage,
        ratingIconUrl = toBeTransformed.ratingIconUrl,
        privacyRestrictions =  toBeTransformed.privacyRestrictions
    )
}
