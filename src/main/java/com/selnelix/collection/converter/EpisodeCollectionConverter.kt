/*
 * Maps one Episode2 to the CollectionAssetUiModel used on a collection rail. The content type is
 * parsed once from the episode's type and used both as the model type and as the only input to
 * resolveStreamType. Because no explicit stream type is passed, linear, linear EPG and watch-live
 * episodes get LINEAR_OTT and every other type gets VOD_OTT.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.model2.Episode2
import com.selnelix.domain.convert.ContentType
import com.selnelix.pdp.convert.limitToFirstThree

class EpisodeCollectionConverter : BaseCollectionConverter<Episode2>() {

    override fun map(source: Episode2) = convert(source)

    override fun convert(toBeTransformed: Episode2): CollectionAssetUiModel {
        // Computed outside run so that the same parsed value feeds both type and streamType. What
        // an unrecognised type string maps to is decided by ContentType.fromValue.
        val contentType = ContentType.fromValue(toBeTransformed.type)

        return toBeTransformed.run {
            // endpoint fills both endpoint and pdpEndpoint. channelImageUrlAlt becomes the light
            // logo and channelImageUrl the dark one. startOfCredits is widened to Long, ratings
            // come from the rottenTomatoes fields and synopsis uses synopsisLong. genres is cut by
            // limitToFirstThree, while genreList and subGenreList pass through whole.
            CollectionAssetUiModel(
                    title = title,
                    episodeTitle = episodeTitle,
                    pdpEpisodeTitle = pdpEpisodeTitle,
                    id = identifier,
                    imageUrl = backgroundUrl,
                    type = contentType,
                    eventDurationInSeconds = durationSeconds,
                    endpoint = endpoint,
                    contentId = contentId,
                    providerVariantId = providerVariantId,
                    pdpEndpoint = endpoint,
                    channelName = channelName,
                    streamType = resolveStreamType(contentType = contentType),
                    certificate = certification,
                    sectionNavigation = sectionNavigation,
                    classification = classification,
                    channelLogoUrlLight = channelImageUrlAlt,
                    channelLogoUrlDark = channelImageUrl,
                    colorPalette = colorPalette,
                    startOfCredits = startOfCredits.toLong(),
                    subtitleAvailable = subtitlesAvailable,
                    hdStreamFormatVod = hdStreamFormatVod,
                    ratingPercentage = rottenTomatoesRatingPercentage,
                    filteredRatingPercentage = rottenTomatoesFilteredRatingPercentage,
                    playerTitleForEpisode = playerTitleForEpisode,
                    seriesName = seriesName,
                    seasonNumber = seasonNumber,
                    episodeNumber = number,
                    synopsis = synopsisLong,
                    genre = genres.limitToFirstThree(),
                    genreList = toBeTransformed.genreList,
                    subGenreList = toBeTransformed.subGenreList,
                    progress = progress,
                    availabilityInfo = availabilityInfo,
                    showPremiumBadge = showPremiumBadge,
                    privacyRestrictions = privacyRestrictions
            )
        }
    }
}
