/*
 * Converts a TV guide listing into the shared product-details UI model, copying its fields across
 * one by one. map simply delegates to toPdpModel, so both give the same result. The only value
 * that is chosen rather than copied is availability, which selectDisplayValue picks according to
 * whether the listing is airing now.
 */
package com.selnelix.pdp.convert

import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.pdp.BasePdpUiModel

class ContentItemMapper : ListConverter<TvGuideListingData, BasePdpUiModel>() {
    override fun map(source: TvGuideListingData): BasePdpUiModel {
        return toPdpModel(source)
    }

    fun toPdpModel(toBeTransformed: TvGuideListingData): BasePdpUiModel {
        val it = toBeTransformed
        val title = it.title
        val synopsis = it.summary
        val landscapeImageUrl = it.landscapeImageUrl
        val portraitImageUrl = it.portraitImageUrl
        val ageRating = it.classification
        val channelLogoUrlDark = it.channelLogoUrlDark
        val channelLogoUrlLight = it.channelLogoUrlLight
        // The same isNow flag that shows the play button also decides which text fills the
        // availability slot.
        val showPlayButton = it.isNow
        val progress = it.progress
        val isSubtitlesAvailable = it.hasSubtitles
        val synopsisAvailability = toBeTransformed.selectDisplayValue()

        return BasePdpUiModel(
            title = title,
            description = synopsis,
            assetLandscapeImageUrl = landscapeImageUrl,
            assetPortraitImageUrl = portraitImageUrl,
            classification = ageRating,
            darkChannelLogoUrlTemplate = channelLogoUrlDark,
            lightChannelLogoUrlTemplate = channelLogoUrlLight,
            shouldShowPlayButton = showPlayButton,
            progressPercentage = progress,
            shouldShowSubtitleBadge = isSubtitlesAvailable,
            availability = synopsisAvailability
        )
    }

    /**
     * A listing airing now shows its timeLeft text in the availability slot, and any other listing
     * shows its synopsisAvailability. Either can be null, and then availability is null.
     */
    private fun TvGuideListingData.selectDisplayValue(): String? =
        if (isNow) {
            timeLeft
        } else {
            synopsisAvailability
        }
}
