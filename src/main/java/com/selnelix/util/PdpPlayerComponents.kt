package com.selnelix.util

import com.selnelix.pdp.convert.HdStreamFormatLinearConverter
import com.selnelix.pdp.convert.HdStreamFormatVodConverter
import com.selnelix.pdp.convert.OceanAudioTrackConverter
import com.selnelix.pdp.convert.RecommendationConverter
import com.selnelix.player.convert.HdStreamFormatConverter
import com.selnelix.player.convert.TrackToOceanAudioTrackConverter

object PdpPlayerComponents {

    /**
     * Two different ColorPaletteConverter classes are used here, hence the fully qualified names.
     */
    val catalogSource: com.selnelix.pdp.convert.ColorPaletteConverter = com.selnelix.pdp.convert.ColorPaletteConverter()

    val playerSource: HdStreamFormatVodConverter = HdStreamFormatVodConverter(OceanAudioTrackConverter())

    /**
     * Must stay below catalogSource and playerSource: object properties initialise in order, so
     * moving it up would pass nulls.
     */
    val pdpBundle: RecommendationConverter = RecommendationConverter(
        catalogSource,
        playerSource
    )

    val playerFactory: com.selnelix.player.convert.ColorPaletteConverter = com.selnelix.player.convert.ColorPaletteConverter()

    val playerController: HdStreamFormatConverter = HdStreamFormatConverter(TrackToOceanAudioTrackConverter())

    private val hdStreamFormatLinearConverter: HdStreamFormatLinearConverter = HdStreamFormatLinearConverter()
}
