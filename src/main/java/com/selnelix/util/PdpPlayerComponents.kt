package com.selnelix.util

import com.selnelix.pdp.convert.HdStreamFormatLinearConverter
import com.selnelix.pdp.convert.HdStreamFormatVodConverter
import com.selnelix.pdp.convert.OceanAudioTrackConverter
import com.selnelix.pdp.convert.RecommendationConverter
import com.selnelix.player.convert.HdStreamFormatConverter
import com.selnelix.player.convert.TrackToOceanAudioTrackConverter

object PdpPlayerComponents {

    /**
     * The Java callers reach the object through this static field.
     */
    @JvmField
    val instance: PdpPlayerComponents = this

    /**
     * Two different ColorPaletteConverter classes are used here, hence the fully qualified names.
     */
    val pdpColorPaletteConverter: com.selnelix.pdp.convert.ColorPaletteConverter = com.selnelix.pdp.convert.ColorPaletteConverter()

    val hdStreamFormatVodConverter: HdStreamFormatVodConverter = HdStreamFormatVodConverter(OceanAudioTrackConverter())

    /**
     * Must stay below pdpColorPaletteConverter and hdStreamFormatVodConverter: object properties
     * initialise in order, so moving it up would pass nulls.
     */
    val recommendationConverter: RecommendationConverter = RecommendationConverter(
        pdpColorPaletteConverter,
        hdStreamFormatVodConverter
    )

    val playerColorPaletteConverter: com.selnelix.player.convert.ColorPaletteConverter = com.selnelix.player.convert.ColorPaletteConverter()

    val hdStreamFormatConverter: HdStreamFormatConverter = HdStreamFormatConverter(TrackToOceanAudioTrackConverter())

    private val hdStreamFormatLinearConverter: HdStreamFormatLinearConverter = HdStreamFormatLinearConverter()
}
