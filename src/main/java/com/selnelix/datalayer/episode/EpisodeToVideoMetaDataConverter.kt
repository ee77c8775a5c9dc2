/*
 * Turns the raw result of a next-episode lookup into player VideoMetaData in two steps. First,
 * EpisodeConverter makes an Episode from the node. Then that Episode is passed to the player's
 * converter, together with settings taken from the video now playing. Both converters can be
 * injected and default to new instances.
 */
package com.selnelix.datalayer.episode

import com.selnelix.data.model.binge.NextCuedEpisodeData
import com.selnelix.data.model.binge.NextEpisodeRawData
import com.selnelix.data.model.binge.EpisodeNodeRawData
import com.selnelix.domain.convert.ListMapper
import com.selnelix.player.convert.EpisodeToVideoMetaDataConverter as PlayerEpisodeToVideoMetaDataConverter
import com.selnelix.player.model.VideoMetaData

open class EpisodeToVideoMetaDataConverter(
    private val episodeNodeRawDataToEpisodeConverter: EpisodeConverter = EpisodeConverter(),
    private val episodeDataToVideoMetadataConverter: PlayerEpisodeToVideoMetaDataConverter = PlayerEpisodeToVideoMetaDataConverter()
) : ListMapper<NextEpisodeRawData, VideoMetaData>() {

    override fun map(source: NextEpisodeRawData): VideoMetaData = convert(source)

    fun convert(toBeTransformed: NextEpisodeRawData): VideoMetaData {
        val currentVideoMetaData = toBeTransformed.currentVideoMetaData

        val result = toBeTransformed.result
        // The season index is fixed at 0 and the next-available flag at false. The Episode built
        // here always carries those values, whatever the node holds.
        val seasonIndex = 0
        val isNextAvailableEpisode = false
        val isSubtitlesEnabled = toBeTransformed.subtitlesEnabled
        
        val episodeNodeRawData =
            EpisodeNodeRawData(seasonIndex, result, isNextAvailableEpisode, isSubtitlesEnabled)
        
        val episode = episodeNodeRawDataToEpisodeConverter.convert(episodeNodeRawData)
        // Colour palette, autoplay-on-binge and showNba come from the current video, not from the
        // next episode. So the cued episode inherits them.
        val nextCuedEpisodeData =
            NextCuedEpisodeData(
                episode,
                currentVideoMetaData.colorPalette,
                currentVideoMetaData.autoPlayOnBinge(),
                currentVideoMetaData.showNba()
            )
        
        return episodeDataToVideoMetadataConverter.map(nextCuedEpisodeData)
    }
}
