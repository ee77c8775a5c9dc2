/*
 * Keeps a playback request and media item fixed at construction, then on each invocation hands
 * them with the given metadata to the adapter's session-start callback and returns its result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.PlaybackRequest

/**
 * @see AddonMetadataAdapter.sessionDidStart
 */
class SessionDidStartUpdate(
    private val playoutResponseData: PlaybackRequest,
    private val assetMetadata: MediaItem
) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.sessionDidStart(metadata, playoutResponseData, assetMetadata)
    }
}
