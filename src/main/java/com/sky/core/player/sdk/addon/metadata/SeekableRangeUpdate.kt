package com.sky.core.player.sdk.addon.metadata

import kotlin.ranges.ClosedRange

/**
 * Used to notify the addon metadata adapter that the seekable range changed.
 * @see AddonMetadataAdapter.seekableRangeChanged
 */
class SeekableRangeUpdate(private val rangeInMilliseconds: ClosedRange<Long>) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * ClosedRange includes both ends: 0..60000 contains 60000 ms itself, not just values below it.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.seekableRangeChanged(metadata, rangeInMilliseconds)
    }
}
