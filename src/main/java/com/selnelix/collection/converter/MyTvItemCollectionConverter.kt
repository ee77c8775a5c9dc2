/*
 * Maps a MyTvItem2 to a rail CollectionAssetUiModel, taking the content type from catalogItemType
 * and deriving the stream type from that content type alone. Unlike the episode converter, it also
 * fills eventStage, year, seriesUuid, seasonAsString, channelLogoStyle and the pre-time and time
 * info held in sleTimeInfo.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.model.MyTvItem2

class MyTvItemCollectionConverter : BaseCollectionConverter<MyTvItem2>() {

    override fun map(source: MyTvItem2) = convert(source)

    override fun convert(toBeTransformed: MyTvItem2): CollectionAssetUiModel {
        val contentType = ContentType.fromValue(toBeTransformed.catalogItemType)
        return toBeTransformed.run {
            CollectionAssetUiModel(
                    title = title,
                    episodeTitle = episodeTitle,
                    pdpEpisodeTitle = pdpEpisodeTitle,
                    id = identifier,
                    imageUrl = landscapeImage,
                    type = contentType,
                    eventStage = eventStage,
                    endpoint = endpoint,
                    contentId = uuid,
                    providerVariantId = providerVariantId,
                    pdpEndpoint = endpoint,
                    channelName = channelName,
                    streamType = resolveStreamType(contentType = contentType),
                    certificate = certificate,
                    sectionNavigation = sectionNavigation,
                    classification = classification,
                    channelLogoUrlLight = channelLogoUrlLight,
                    channelLogoUrlDark = channelLogoUrlDark,
                    colorPalette = colorPalette,
                    startOfCredits = startOfCredits.toLong(),
                    subtitleAvailable = subtitlesAvailable,
                    hdStreamFormatVod = hdStreamFormatVod,
                    ratingPercentage = ratingPercentage,
                    filteredRatingPercentage = filteredRatingPercentage,
                    ratingIconUrl = ratingIconUrl,
                    playerTitleForEpisode = playerTitleForEpisode,
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                    synopsis = synopsisLong,
                    seasonAsString = seasonAsString,
                    seriesUuid = seriesUuid,
                    year = year,
                    genre = genre,
                    progress = progress.toDouble(),
                    availabilityInfo = availabilityInfo,
                    preTimeInfo = sleTimeInfo?.preTimeInfo,
                    timeInfo = sleTimeInfo?.timeInfo,
                    channelLogoStyle = channelLogoStyle,
                    showPremiumBadge = showPremiumBadge
            )
        }
    }
}
