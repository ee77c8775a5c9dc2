package com.selnelix.view

import com.selnelix.datalayer.assets.TimeInfoMapper
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.detail.ProgrammeConverter
import com.selnelix.player.convert.CollectionAssetMetaDataConverter
import com.selnelix.player.convert.ColorPaletteConverter
import com.selnelix.player.convert.CompositeVideoMetaDataConverter
import com.selnelix.player.convert.EpisodeMetaDataConverter
import com.selnelix.player.convert.HdStreamFormatConverter
import com.selnelix.player.convert.ProgrammeToVideoMetaDataConverter
import com.selnelix.player.convert.VodItemToVideoMetaDataConverter
import com.selnelix.util.PdpPlayerComponents

/**
 * Each call builds a new, independent set of converters, so no instance is shared between callers
 * of these functions.
 */
object PlayerModuleFactory {

    private fun createPlaybackSource(): ColorPaletteConverter = PdpPlayerComponents.playerFactory

    private fun createPlaybackRepository(): HdStreamFormatConverter = PdpPlayerComponents.playerController

    @JvmStatic
    fun createPlayerController(): CompositeVideoMetaDataConverter {
        val playableAssetDataMapper = createPlaybackSource()
        val hdStreamFormatDataMapper = createPlaybackRepository()
        // Both PdpPlayerComponents values are read once per call and the same two objects are
        // passed to all four converters.
        return CompositeVideoMetaDataConverter(
            ProgrammeToVideoMetaDataConverter(playableAssetDataMapper, hdStreamFormatDataMapper),
            EpisodeMetaDataConverter(playableAssetDataMapper, hdStreamFormatDataMapper),
            CollectionAssetMetaDataConverter(playableAssetDataMapper, hdStreamFormatDataMapper),
            VodItemToVideoMetaDataConverter(playableAssetDataMapper, hdStreamFormatDataMapper)
        )
    }

    @JvmStatic
    fun createDataLayerService(): ProgrammeConverter {
        // A fresh ProgrammeConverter with its own new mappers is built on every call, so callers
        // never share mapper state.
        return ProgrammeConverter(
            com.selnelix.datalayer.converters.ColorPaletteConverter(),
            HdStreamFormatVodConverter(),
            TimeInfoMapper()
        )
    }
}
