package com.sky.core.player.sdk.addon.metadata

import ij.AssetMetadata2
import ij.PlayoutResponseData

/**
 * @see AddonMetadataAdapter.sessionDidStart
 */
class SessionDidStartUpdate(
    private val playoutResponseData: PlayoutResponseData,
    private val assetMetadata: AssetMetadata2
) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Response data precedes asset metadata in the call; SessionDidRetryUpdate uses the identical
     * order.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.sessionDidStart(metadata, playoutResponseData, assetMetadata)
    }
}
