/*
 * Wraps one timed-metadata value and, when invoked, forwards it with the metadata argument to the
 * adapter, returning the adapter's result unchanged.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.playback.CommonTimedMetaData

/**
 * @see AddonMetadataAdapter.onTimedMetaData
 */
class TimedMetaDataUpdate(private val timedMetaData: CommonTimedMetaData) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onTimedMetaData(metadata, timedMetaData)
    }
}
