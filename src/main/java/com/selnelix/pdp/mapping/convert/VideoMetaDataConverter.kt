package com.selnelix.pdp.mapping.convert

import com.selnelix.domain.convert.ListConverter
import com.selnelix.pdp.BasePdpUiModel
import com.selnelix.player.model.VideoMetaData

/**
 * Maps the metadata of a video handed to the PDP (for example from a download) to the PDP model.
 */
class VideoMetaDataConverter : ListConverter<VideoMetaData, BasePdpUiModel>() {
    override fun map(source: VideoMetaData): BasePdpUiModel {
        return BasePdpUiModel(
            title = source.title,
            description = source.description,
            assetLandscapeImageUrl = source.imageUrl,
            assetPortraitImageUrl = source.posterUrl,
            shouldShowPlayButton = source.isPlayable(),
            ageRatingTxt = source.rating,
            yearOfRelease = source.releaseYear,
            shouldShowSubtitleBadge = source.hasSubtitles(),
            cast = source.cast,
            genres = source.genre,
            channelName = source.channelName,
            backgroundUrl = source.backgroundUrl
        )
    }
}
