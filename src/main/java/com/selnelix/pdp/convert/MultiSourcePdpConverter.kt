/*
 * Turns any of several source objects into a BasePdpUiModel by checking its runtime type and
 * handing it to the matching injected converter. An object that is already a BasePdpUiModel is
 * returned unchanged. Any type not listed yields a default BasePdpUiModel instead of an error.
 */
package com.selnelix.pdp.convert

import com.selnelix.data.model.Series
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.Series2
import com.selnelix.domain.model2.SingleLiveEvent
import com.selnelix.domain.tvguide.model.TvGuideListingData
import com.selnelix.pdp.BasePdpUiModel
import com.selnelix.player.model.VideoMetaData

class MultiSourcePdpConverter(
    private val programmeEntityToBasePdpUiModelConverter: ListConverter<Programme, BasePdpUiModel>,
    private val seriesToBasePdpUiModelConverter: ListConverter<Series, BasePdpUiModel>,
    private val seriesEntityToBasePdpUiModelConverter: ListConverter<Series2, BasePdpUiModel>,
    private val tvGuideListingDataToBasePdpUiModelConverter: ListConverter<TvGuideListingData, BasePdpUiModel>,
    private val singleLiveEventToBasePdpUiModel: ListConverter<SingleLiveEvent, BasePdpUiModel>,
    private val videoMetaDatToBasePdpUiModel: ListConverter<VideoMetaData, BasePdpUiModel>,
) : ListConverter<Any, BasePdpUiModel>() {
    override fun map(toBeTransformed: Any): BasePdpUiModel {
        // Branches are tested from top to bottom and the first match wins, so a class that extends
        // one listed earlier would take that earlier branch. Series and Series2 go to separate
        // converters.
        return when (toBeTransformed) {
            is BasePdpUiModel -> toBeTransformed
            is Programme -> programmeEntityToBasePdpUiModelConverter.map(toBeTransformed)
            is Series -> seriesToBasePdpUiModelConverter.map(toBeTransformed)
            is Series2 -> seriesEntityToBasePdpUiModelConverter.map(toBeTransformed)
            is TvGuideListingData -> tvGuideListingDataToBasePdpUiModelConverter.map(toBeTransformed)
            is SingleLiveEvent -> singleLiveEventToBasePdpUiModel.map(toBeTransformed)
            is VideoMetaData -> videoMetaDatToBasePdpUiModel.map(toBeTransformed)
            else -> BasePdpUiModel()
        }
    }
}
