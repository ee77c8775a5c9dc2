package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.Recommendation
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.Recommendation2

/**
 * Maps a recommendation for the PDP. The nested colour palette and VOD stream format are converted
 * only when present; otherwise they stay null.
 */
class RecommendationConverter(
    private val oldColorPaletteToColorPaletteConverter: ColorPaletteConverter,
    private val oldHdStreamFormatVodToHdStreamFormatVodConverter: HdStreamFormatVodConverter,
) : ListMapper<Recommendation, Recommendation2>() {
    /**
     * The list form under the name the more-like-this view calls.
     */
    fun toRecommendations(recommendations: List<Recommendation>): List<Recommendation2> = mapAll(recommendations)

    /**
     * Fields that Recommendation has no source for, such as the channel logos and names, are
     * always null.
     */
    override fun map(toBeTransformed: Recommendation) =
        Recommendation2(
            endpoint = toBeTransformed.deepLink,
            landscapeImageUrl = toBeTransformed.imageUrl,
            title = toBeTransformed.title,
            genres = toBeTransformed.genre,
            year = toBeTransformed.releaseYear,
            classification = toBeTransformed.certificate,
            contentId = toBeTransformed.id,
            catalogItemType = toBeTransformed.contentType,
            colorPalette = toBeTransformed.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
            hdStreamFormatVod = toBeTransformed.streamFormat?.let { oldHdStreamFormatVodToHdStreamFormatVodConverter.map(it) },
            backgroundUrl = toBeTransformed.backgroundImageUrl,
            channelName = null,
            channelLogoHeightPercentage = toBeTransformed.channelLogoHeightPercentage,
            seasonsAsString = null,
            channelLogoUrlDark = null,
            channelLogoUrlLight = null,
        )
}
