/*
 * Turns binge data into a BingeModel. It pulls the "result" map out of the data and wraps it with
 * the current video metadata and the subtitle setting. That goes through
 * EpisodeToVideoMetaDataConverter, and the VideoMetaData that comes back is placed in the model. A
 * missing or empty result throws ConverterException and no model is made.
 */
package com.selnelix.datalayer.episode

import com.selnelix.data.exception.ConverterException
import com.selnelix.data.model.binge.BingeRawData
import com.selnelix.data.model.binge.NextEpisodeRawData
import com.selnelix.domain.convert.ListMapper
import com.selnelix.player.bingenext.BingeModel

open class NextEpisodeToVideoMetaDataConverter(
    private val nextEpisodeRawDataToVideoMetadataConverter: EpisodeToVideoMetaDataConverter
) : ListMapper<BingeRawData, BingeModel>() {

    override fun map(source: BingeRawData): BingeModel = convert(source)

    fun convert(toBeTransformed: BingeRawData): BingeModel {
        val data = toBeTransformed.data
        var resultReadableMap = data.getMap("result")
        if (resultReadableMap != null) {
            // An empty result counts as a missing one. For example, {} sets the variable to null,
            // skips the let block and reaches the throw.
            if (resultReadableMap.toHashMap().isEmpty()) {
                resultReadableMap = null
            }

            resultReadableMap?.let {
                val nextEpisodeRawData =
                    NextEpisodeRawData(
                        it,
                        toBeTransformed.currentVideoMetaData,
                        toBeTransformed.isSubtitlesEnabled
                    )
                return BingeModel(nextEpisodeRawDataToVideoMetadataConverter.convert(nextEpisodeRawData))
            }
        }
        throw ConverterException("field result doesn't exist")
    }
}
