/*
 * Turns any content object into player video metadata by checking its runtime type and handing it
 * to one of four injected converters. A live event is converted through its programme. Unknown
 * types, and live events without a programme, get a fixed default object, so the result is never
 * null.
 */
package com.selnelix.player.convert

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model2.Episode2
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.model2.SingleLiveEvent
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.VideoMetaData

class CompositeVideoMetaDataConverter(
    private val programmeToVideoMetaDataConverter: ListConverter<Programme, VideoMetaData>,
    private val episodeToVideoMetaDataConverter: ListConverter<Episode2, VideoMetaData>,
    private val collectionAssetUiModelToVideoMetadataConverter: ListConverter<CollectionAssetUiModel, VideoMetaData>,
    private val shortformVideoMetaDataConverter: ListConverter<Shortform, VideoMetaData>
) : ListConverter<Any, VideoMetaData>() {

    override fun convert(o: Any): VideoMetaData = convertValue(o)

    fun convertValue(toBeTransformed: Any): VideoMetaData {
        // Kotlin takes the first matching branch, so if a value matched more than one of these
        // types, the earlier branch would win.
        return when (toBeTransformed) {
            is Programme -> {
                programmeToVideoMetaDataConverter.convert(toBeTransformed)
            }

            is Episode2 -> {
                episodeToVideoMetaDataConverter.convert(toBeTransformed)
            }

            is SingleLiveEvent -> {
                // The live event is converted only through its programme. If the programme is
                // null, the branch falls back to defaultMetaData().
                val programConverted = toBeTransformed.programme?.let { programmeToVideoMetaDataConverter.convert(it) }
                programConverted ?: defaultMetaData()
            }

            is CollectionAssetUiModel -> {
                collectionAssetUiModelToVideoMetadataConverter.convert(toBeTransformed)
            }

            is Shortform -> {
                shortformVideoMetaDataConverter.convert(toBeTransformed)
            }

            else -> defaultMetaData()
        }
    }

    /**
     * Builds the fallback metadata: an empty palette, an empty brand name and the VOD_OTT video
     * type, with all other fields at the builder's defaults. A new object is built on each call.
     */
    private fun defaultMetaData(): VideoMetaData {
        return VideoMetaData.builderWithDefaults()
            .setColorPalette(ColorPalette.builder().build())
            .setBrandName("")
            .setVideoType(PlayerContentType.VOD_OTT)
            .build()
    }
}
