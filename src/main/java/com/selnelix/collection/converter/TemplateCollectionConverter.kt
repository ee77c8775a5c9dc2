/*
 * Maps a CollectionItem to a rail CollectionAssetUiModel, stamping every result with the rail
 * template given to the constructor and merging the converter's privacy restrictions into each
 * item's own. It is the only converter here that passes the item's videoType to resolveStreamType,
 * so a non-blank videoType overrides the content-type rule. It also prefers pdpEndpoint over
 * endpoint and carries event timing, now-and-next, service key and isNow fields that the other
 * converters leave out.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.convert.ContentType
import com.selnelix.pdp.convert.limitToFirstThree
import com.selnelix.util.ListMerger

/**
 * One instance applies a single template and a single privacyRestrictions list to every item it
 * converts. Both may be null.
 */
class TemplateCollectionConverter(
        private val template: String?,
        private val privacyRestrictions: ArrayList<String>? = null
) : BaseCollectionConverter<CollectionItem>() {

    override fun map(source: CollectionItem) = convert(source)

    override fun convert(toBeTransformed: CollectionItem): CollectionAssetUiModel {
        val contentType = ContentType.fromValue(toBeTransformed.type)
        return toBeTransformed.run {
            // For example, a videoType of "vod_ott" gives VOD_OTT even for a TYPE_LINEAR item.
            // pdpEndpoint falls back to endpoint only when it is null, not when it is empty.
            // sleTimeInfo is accessed without a safe call. The this@ qualifier is needed because
            // inside run the bare name privacyRestrictions refers to the item's own list. The two
            // lists are combined through ListMerger.mergeUnique.
            CollectionAssetUiModel(
                    title = title,
                    episodeTitle = episodeTitle,
                    pdpEpisodeTitle = pdpEpisodeTitle,
                    id = uuid,
                    imageUrl = imageUrl,
                    railTemplate = template,
                    type = contentType,
                    eventStartTimeInSeconds = eventStartTimeInSeconds,
                    eventDurationInSeconds = eventDurationTimeInSeconds,
                    eventStage = eventStage,
                    endpoint = endpoint,
                    contentId = contentId,
                    providerVariantId = providerVariantId,
                    pdpEndpoint = pdpEndpoint ?: endpoint,
                    channelName = channelName,
                    streamType = resolveStreamType(videoType, contentType),
                    certificate = certificate,
                    sectionNavigation = sectionNavigation,
                    classification = classification,
                    channelLogoUrlLight = channelLogoUrlLight,
                    channelLogoUrlDark = channelLogoUrlDark,
                    colorPalette = colorPalette,
                    startOfCredits = startOfCredits,
                    subtitleAvailable = subtitleAvailable,
                    hdStreamFormatVod = hdStreamFormatVod,
                    ratingPercentage = ratingPercentage,
                    filteredRatingPercentage = filteredRatingPercentage,
                    ratingIconUrl = ratingIconUrl,
                    playerTitleForEpisode = playerTitleForEpisode,
                    seriesName = seriesName,
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber,
                    synopsis = synopsis,
                    seasonAsString = seasonAsString,
                    seriesUuid = seriesUuid,
                    year = year,
                    genre = genres.limitToFirstThree(),
                    progress = progress,
                    availabilityInfo = availabilityInfo,
                    preTimeInfo = sleTimeInfo.preTimeInfo,
                    timeInfo = sleTimeInfo.timeInfo,
                    startTimeString = startTimeString,
                    isNow = isNow,
                    channelLogoStyle = channelLogoStyle,
                    serviceKey = serviceKey,
                    nowAndNextUrl = nowAndNextUrl,
                    showPremiumBadge = showPremiumBadge,
                    privacyRestrictions = ListMerger.mergeUnique(this@TemplateCollectionConverter.privacyRestrictions, privacyRestrictions)
            )
        }
    }
}
