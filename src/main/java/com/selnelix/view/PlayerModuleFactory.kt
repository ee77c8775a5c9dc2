/*
 * Builds the converter objects used to turn programme, episode, collection and VOD data into
 * player video metadata, and to turn programme data from the React bridge into programmes. The
 * video-metadata path takes two converters from PdpPlayerComponents, shares them across four
 * type-specific converters, and wraps those in one CompositeVideoMetaDataConverter. The programme
 * path builds all of its parts fresh. Every call returns a new converter.
 */
package com.selnelix.view

import com.facebook.react.bridge.ReadableMap
import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.datalayer.assets.TimeInfoMapper
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.detail.ProgrammeConverter
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.model2.SingleLiveEventTimeInfo
import com.selnelix.player.convert.CollectionAssetMetaDataConverter
import com.selnelix.player.convert.ColorPaletteConverter
import com.selnelix.player.convert.CompositeVideoMetaDataConverter
import com.selnelix.player.convert.EpisodeMetaDataConverter
import com.selnelix.player.convert.HdStreamFormatConverter
import com.selnelix.player.convert.ProgrammeToVideoMetaDataConverter
import com.selnelix.player.convert.VodItemToVideoMetaDataConverter
import com.selnelix.util.PdpPlayerComponents

object PlayerModuleFactory {

    private fun getColorPaletteConverter(): ColorPaletteConverter = PdpPlayerComponents.playerColorPaletteConverter

    private fun getHdStreamFormatConverter(): HdStreamFormatConverter = PdpPlayerComponents.hdStreamFormatConverter

    @JvmStatic
    fun createVideoMetaDataConverter(): CompositeVideoMetaDataConverter {
        // Each converter is read once, so all four sub-converters below get the very same
        // instances.
        val colorPaletteConverter = getColorPaletteConverter()
        val hdStreamFormatConverter = getHdStreamFormatConverter()
        return CompositeVideoMetaDataConverter(
            ProgrammeToVideoMetaDataConverter(colorPaletteConverter, hdStreamFormatConverter),
            EpisodeMetaDataConverter(colorPaletteConverter, hdStreamFormatConverter),
            CollectionAssetMetaDataConverter(colorPaletteConverter, hdStreamFormatConverter),
            VodItemToVideoMetaDataConverter(
                colorPaletteConverter,
                // This converter maps only a format that is there, to a non-null one.
                @Suppress("UNCHECKED_CAST")
                (hdStreamFormatConverter as ListConverter<VodStreamFormat, HDStreamFormatVod>)
            )
        )
    }

    @JvmStatic
    fun createProgrammeConverter(): ProgrammeConverter {
        // The colour palette converter here is the data-layer class, named in full because the
        // player ColorPaletteConverter is imported under the same simple name.
        return ProgrammeConverter(
            com.selnelix.datalayer.converters.ColorPaletteConverter(),
            HdStreamFormatVodConverter(),
            // ProgrammeConverter hands the mapper only the item's own (non-null) map.
            @Suppress("UNCHECKED_CAST")
            (TimeInfoMapper() as ListMapper<ReadableMap?, SingleLiveEventTimeInfo>)
        )
    }
}
