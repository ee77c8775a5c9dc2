/*
 * Builds one instance of each converter when the factory is created and hands back the same
 * instances on every getter call.
 */
package com.selnelix.datalayer.assets

import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.pdp.convert.HdStreamFormatLinearConverter
import com.selnelix.pdp.convert.SourceToProgrammeConverter
import com.selnelix.util.PdpPlayerComponents

class DefaultConverterFactory : ConverterFactory {

    override fun getDetailsConverter() = detailsConverter

    private val colorPaletteConverter = ColorPaletteConverter()
    private val hdStreamConverter = HdStreamFormatVodConverter()
    private val timeInfoConverter = TimeInfoMapper()
    private val recommendationConverter = ReadableMapToRecommendationConverter(colorPaletteConverter, hdStreamConverter, timeInfoConverter)
    /**
     * The shortform converter gets its own ColorPaletteConverter, while the details and
     * recommendation converters share colorPaletteConverter; all three share hdStreamConverter.
     */
    private val shortformsConverter = ReadableMapToShortformsConverter(ColorPaletteConverter(), hdStreamConverter)
    /**
     * Property initialisers run in declaration order, so each converter must stay below the ones
     * passed into it.
     */
    private val detailsConverter = ReadableMapToDetailsConverter(colorPaletteConverter, hdStreamConverter, recommendationConverter, shortformsConverter)
    /**
     * This reads PdpPlayerComponents during construction, which initialises that object first.
     */
    private val catalogItemConverter = CatalogItemConverter(
        oldColorPaletteToColorPaletteConverter = PdpPlayerComponents.pdpColorPaletteConverter,
        oldHdStreamFormatVodToHdStreamFormatVodConverter = PdpPlayerComponents.hdStreamFormatVodConverter,
        oldRecommendationToRecommendationConverter = PdpPlayerComponents.recommendationConverter
    )

    /**
     * The transformer wraps the same detailsConverter instance that getDetailsConverter returns.
     */
    private val transformer = SourceToProgrammeConverter(detailsConverter, HdStreamFormatLinearConverter())

    override fun getCatalogItemConverter() = catalogItemConverter

    override fun getTransformer() = transformer
}
