package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.MediaSource2

/**
 * Load data is a plain constructor parameter, not a property, so only the playout response
 * outlives construction.
 */
internal class NativePlayerWillLoadUpdate(
    nativeLoadData: MediaSource2,
    private val playoutResponseData: PlaybackRequest
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    // The load data is taken but not forwarded; the adapter receives null in its place.
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerWillLoad(
        metadata = metadata,
        resourceUri = null,
        playoutResponseData = playoutResponseData
    )
}
