/*
 * Converts legacy recommendations into Recommendation2, either one at a time through map or as a
 * list through toRecommendations. The nested colour palette and VOD stream format go through the
 * injected converters only when they are present; a missing one stays null.
 */
package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.Recommendation
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.Recommendation2

class RecommendationConverter(
    private val oldColorPaletteToColorPaletteConverter: ColorPaletteConverter,
    private val oldHdStreamFormatVodToHdStreamFormatVodConverter: HdStreamFormatVodConverter,
) : ListMapper<Recommendation, Recommendation2>() {
    /**
     * The list form under the name the more-like-this view calls.
     */
    fun toRecommendations(recommendations: List<Recommendation>): List<Recommendation2> = mapAll(recommendations)

    /**
     * Several fields are renamed on the way: id to contentId, imageUrl to landscapeImageUrl,
     * releaseYear to year, certificate to classification, genre to genres, deepLink to endpoint,
     * contentType to catalogItemType and streamFormat to hdStreamFormatVod. Size, the linear
     * stream format, progress, the medium description, the seasons text, the channel name and both
     * channel logos are always null, and isFilterButtonEnabled is always false.
     */
    override fun map(toBeTransformed: Recommendation) =
        Recommendation2(
            contentId = toBeTransformed.id,
            title = toBeTransformed.title,
            subtitle = toBeTransformed.subtitle,
            synopsis = toBeTransformed.synopsis,
            size = null,
            landscapeImageUrl = toBeTransformed.imageUrl,
            year = toBeTransformed.releaseYear,
            duration = toBeTransformed.duration,
            classification = toBeTransformed.certificate,
            callToAction = toBeTransformed.callToAction,
            genres = toBeTransformed.genre,
            backgroundUrl = toBeTransformed.backgroundImageUrl,
            logoUrl2 = toBeTransformed.logoUrl2,
            endpoint = toBeTransformed.deepLink,
            catalogItemType = toBeTransformed.contentType,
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
            channelLogoHeightPercentage = toBeTransformed.channelLogoHeightPercentage,
            channelLogoUrlDark = null,
            channelLogoUrlLight = null,
            isFilterButtonEnabled = false,
        )
}
