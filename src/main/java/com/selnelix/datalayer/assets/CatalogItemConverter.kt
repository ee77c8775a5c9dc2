package com.selnelix.datalayer.assets

import com.selnelix.data.model.CatalogItem
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.convert.ListMapper
import com.selnelix.pdp.convert.RecommendationConverter
import com.selnelix.pdp.data.convert.SpiderColorPaletteConverter
import com.selnelix.pdp.data.convert.SpiderHdStreamFormatVodConverter

/**
 * Maps a CatalogItem to a Programme. The Spider converters handle the nested palette,
 * recommendation and stream-format values.
 */
class CatalogItemConverter(
    private val oldColorPaletteToColorPaletteConverter: SpiderColorPaletteConverter,
    private val oldRecommendationToRecommendationConverter: RecommendationConverter,
    private val oldHdStreamFormatVodToHdStreamFormatVodConverter: SpiderHdStreamFormatVodConverter
) : ListMapper<CatalogItem, Programme>() {

    override fun convert(o: CatalogItem): Programme {
        return toDetails(o)
    }

    /**
     * Programme.certificate is taken from classification() and classification from certificate().
     * ReadableMapToDetailsConverter uses the same crosswise mapping, so change both together.
     * channelLogoUrlLight comes from channelImageUrlAlt and channelLogoUrlDark from
     * channelImageUrl. description and descriptionLong both carry synopsis. A null recommendations
     * list or a null hdStreamFormatVod stays null rather than becoming empty.
     */
    fun toDetails(toBeTransformed: CatalogItem) = Programme(
        title = toBeTransformed.title(),
        channelName = toBeTransformed.channelName(),
        colorPalette = oldColorPaletteToColorPaletteConverter.convert(toBeTransformed.colorPalette()),
        channelLogoUrlLight = toBeTransformed.channelImageUrlAlt(),
        channelLogoUrlDark = toBeTransformed.channelImageUrl(),
        contentId = toBeTransformed.contentId(),
        programmeUuid = toBeTransformed.programmeUuid(),
        isAvailable = toBeTransformed.isAvailable(),
        certificate = toBeTransformed.classification(),
        progressPercentage = toBeTransformed.progressPercentage(),
        year = toBeTransformed.year(),
        durationDescription = toBeTransformed.duration(),
        classification = toBeTransformed.certificate(),
        description = toBeTransformed.synopsis(),
        descriptionLong = toBeTransformed.synopsis(),
        rating = toBeTransformed.rating(),
        durationInSeconds = toBeTransformed.durationSeconds(),
        director = toBeTransformed.director(),
        isDownloadable = toBeTransformed.downloadable(),
        cast = toBeTransformed.cast(),
        genre = toBeTransformed.genres(),
        recommendations = toBeTransformed.recommendations()?.let { recommendations ->
            oldRecommendationToRecommendationConverter.mapAll(recommendations)
        },
        portraitImageUrl = toBeTransformed.portraitUrl(),
        landscapeImageUrl = toBeTransformed.landscapeUrl(),
        startOfCredits = toBeTransformed.startOfCredits(),
        streamingFormat = toBeTransformed.hdStreamFormatVod()?.let { vod -> oldHdStreamFormatVodToHdStreamFormatVodConverter.convert(vod) },
        isAssetAddedToWatchlist = toBeTransformed.isAssetInTheWatchlist(),
        endpoint = toBeTransformed.endpoint(),
        ratingDescription = toBeTransformed.filteredRatingPercentage(),
        ratingIconUrl = toBeTransformed.ratingIconUrl(),
        privacyRestrictions =  toBeTransformed.privacyRestrictions()
    )
}
