/*
 * Maps a Recommendation2 to a rail CollectionAssetUiModel that uses the portrait image. The
 * content type is parsed from catalogItemType, and the stream type is derived from it alone. No
 * id, episode fields, progress, certificate or subtitle flag are passed, so those keep the model's
 * default values.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.convert.ContentType
import com.selnelix.pdp.convert.limitToFirstThree

class RecommendationCollectionConverter : BaseCollectionConverter<Recommendation2>() {

    override fun map(source: Recommendation2) = convert(source)

    override fun convert(toBeTransformed: Recommendation2): CollectionAssetUiModel {
        val contentType = ContentType.fromValue(toBeTransformed.catalogItemType)

        return toBeTransformed.run {
            // contentId is filled from providerSeriesId, so code reading contentId on a
            // recommendation gets that series identifier. endpoint is reused for pdpEndpoint and
            // genres is cut to three. A null sleTimeInfo leaves preTimeInfo and timeInfo null.
            CollectionAssetUiModel(
                    title = title,
                    imageUrl = portraitImageUrl,
                    type = contentType,
                    endpoint = endpoint,
                    contentId = providerSeriesId,
                    providerVariantId = providerVariantId,
                    pdpEndpoint = endpoint,
                    channelName = channelName,
                    streamType = resolveStreamType(contentType = contentType),
                    sectionNavigation = sectionNavigation,
                    classification = classification,
                    channelLogoUrlLight = channelLogoUrlLight,
                    channelLogoUrlDark = channelLogoUrlDark,
                    colorPalette = colorPalette,
                    hdStreamFormatVod = hdStreamFormatVod,
                    ratingPercentage = ratingPercentage,
                    filteredRatingPercentage = filteredRatingPercentage,
                    ratingIconUrl = ratingIconUrl,
                    seasonAsString = seasonsAsString,
                    seriesUuid = seriesUuid,
                    year = year,
                    genre = genres.limitToFirstThree(),
                    preTimeInfo = sleTimeInfo?.preTimeInfo,
                    timeInfo = sleTimeInfo?.timeInfo,
                    channelLogoStyle = channelLogoStyle,
                    eventStage = eventStage,
                    showPremiumBadge = showPremiumBadge
            )
        }
    }
}
