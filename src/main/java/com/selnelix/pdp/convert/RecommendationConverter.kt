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
     * Fields that Recommendation has no source for, such as size, linear format and progress, are
     * always null. The filter button is always disabled here, unlike in the PDP models.
     */
    override fun map(toBeTransformed: Recommendation) =
        Recommendation2(
            id = toBeTransformed.id,
            title = toBeTransformed.title,
            subtitle = toBeTransformed.subtitle,
            synopsis = toBeTransformed.synopsis,
            size = null,
            imageUrl = toBeTransformed.imageUrl,
            releaseYear = toBeTransformed.releaseYear,
            duration = toBeTransformed.duration,
            certificate = toBeTransformed.certificate,
            callToAction = toBeTransformed.callToAction,
            genre = toBeTransformed.genre,
            backgroundImageUrl = toBeTransformed.backgroundImageUrl,
            logoUrl2 = toBeTransformed.logoUrl2,
            deepLink = toBeTransformed.deepLink,
            contentType = toBeTransformed.contentType,
            colorPalette = toBeTransformed.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
            badgeText = toBeTransformed.badgeText,
            badgeUrl = toBeTransformed.badgeUrl,
            score = toBeTransformed.score,
            hdStreamFormatVod = toBeTransformed.streamFormat?.let { oldHdStreamFormatVodToHdStreamFormatVodConverter.map(it) },
            promoText = toBeTransformed.promoText,
            hdStreamFormatLinear = null,
            progress = null,
            descriptionMedium = null,
            seasonsAsString = null,
            seriesName = toBeTransformed.seriesName,
            channelName = null,
            castNames = toBeTransformed.castNames,
            channelLogoUrlDark = null,
            channelLogoUrlLight = null,
            isFilterButtonEnabled = false,
        )
}
