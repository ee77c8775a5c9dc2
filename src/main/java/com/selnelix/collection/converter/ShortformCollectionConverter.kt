/*
 * Maps a Shortform to a rail CollectionAssetUiModel that uses the background image. The content
 * type is parsed from its type field, and the stream type is derived from that content type alone.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.ContentType
import com.selnelix.pdp.convert.limitToFirstThree

class ShortformCollectionConverter : BaseCollectionConverter<Shortform>() {

    override fun map(source: Shortform) = convert(source)

    override fun convert(toBeTransformed: Shortform): CollectionAssetUiModel {
        val contentType = ContentType.fromValue(toBeTransformed.type)
        return toBeTransformed.run {
            // description fills synopsis, endpoint doubles as pdpEndpoint and genres is cut to
            // three. No id, event stage, time info, progress or certificate is passed, so a
            // shortform's model keeps the defaults for all of those.
            CollectionAssetUiModel(
                    title = title,
                    imageUrl = backgroundUrl,
                    type = contentType,
                    endpoint = endpoint,
                    contentId = contentId,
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
                    seriesUuid = seriesUuid,
                    year = year,
                    genre = genres.limitToFirstThree(),
                    seasonAsString = seasonsAsString,
                    channelLogoStyle = channelLogoStyle,
                    showPremiumBadge = showPremiumBadge,
                    synopsis = description
            )
        }
    }
}
