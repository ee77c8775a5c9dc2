/*
 * Stores a playback request and media item, then on each invocation passes both with the given
 * metadata to the adapter's retry callback, returning its result unchanged.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

/**
 * @see AddonMetadataAdapter.sessionDidRetry
 */
class SessionDidRetryUpdate(
    private val playoutResponseData: PlaybackRequest,
    private val assetMetadata: MediaItem
) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.sessionDidRetry(metadata, playoutResponseData, assetMetadata)
    }
}
