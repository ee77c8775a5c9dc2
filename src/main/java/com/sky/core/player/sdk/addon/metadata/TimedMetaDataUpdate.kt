package com.sky.core.player.sdk.addon.metadata

import ij.TimedMetaData

/**
 * @see AddonMetadataAdapter.onTimedMetaData
 */
class TimedMetaDataUpdate(private val timedMetaData: TimedMetaData) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * The timed metadata captured at construction is forwarded unchanged to each adapter.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onTimedMetaData(metadata, timedMetaData)
    }
}
