package com.selnelix.player.convert

import com.selnelix.corecomponents.data.model.Episode
import com.selnelix.data.model.binge.NextCuedEpisodeData
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.VideoMetaData

/**
 * Factory class responsible for the creation of [VideoMetaData] from [Episode]
 */
open class EpisodeToVideoMetaDataConverter :
    ListMapper<NextCuedEpisodeData, VideoMetaData>() {

    /**
     * Builds player metadata for the episode cued next during binge playback. Content and video
     * type are fixed to episode and VOD whatever the episode holds, while the trailer flag,
     * playable flag and palette come from the wrapper, so one episode can map differently
     * depending on its cue.
     */
    override fun map(toBeTransformed: NextCuedEpisodeData): VideoMetaData {
        val nextCuedEpisode: Episode = toBeTransformed.nextCuedEpisode

        // Title ID and episode number are turned into strings, so 3 becomes "3", and start time is
        // widened to a Long.
        return VideoMetaData.builderWithDefaults()
            .setSubtitle(nextCuedEpisode.subtitle())
            .setCoverUrl(nextCuedEpisode.coverUrl())
            .setSeriesName(nextCuedEpisode.seriesName())
            .setAudioTrack(nextCuedEpisode.audioTrack())
            .setAssetId(nextCuedEpisode.assetId())
            .setServiceKey(nextCuedEpisode.serviceKey())
            .setLanguage(nextCuedEpisode.language())
            .setSeasonNumber(nextCuedEpisode.seasonNumber())
            .setContentType(ContentType.TYPE_ASSET_EPISODE)
            .setVideoType(PlayerContentType.VOD_OTT)
            .setBrandName(nextCuedEpisode.brandName())
            .setTrailer(toBeTransformed.isAutoPlayOnBinge)
            .setPlayable(toBeTransformed.isShowNba)
            .setLogoUrl(nextCuedEpisode.logoUrl())
            .setBackgroundUrl(nextCuedEpisode.backgroundUrl())
            .setTitleId(nextCuedEpisode.titleId().toString())
            .setEpisodeNumber(nextCuedEpisode.episodeNumber().toString())
            .setColorPalette(toBeTransformed.colorPalette)
            .setStartTime(nextCuedEpisode.startTime().toLong())
            .setDuration(nextCuedEpisode.duration())
            .setEndTime(nextCuedEpisode.endTime())
            .setGenre(nextCuedEpisode.genre())
            .setPlayerUrl(nextCuedEpisode.playerUrl())
            .setSynopsis(nextCuedEpisode.synopsis())
            .setAspectRatio(nextCuedEpisode.aspectRatio())
            .setTrailerUrl(nextCuedEpisode.trailerUrl())
            .setSlug(nextCuedEpisode.slug())
            .setServiceKey(nextCuedEpisode.channelServiceKey())
            .build()
    }
}
