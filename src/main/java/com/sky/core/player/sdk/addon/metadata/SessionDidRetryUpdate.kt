package com.sky.core.player.sdk.addon.metadata

import ij.AssetMetadata2
import ij.PlayoutResponseData

/**
 * @see AddonMetadataAdapter.sessionDidRetry
 */
class SessionDidRetryUpdate(
    private val playoutResponseData: PlayoutResponseData,
    private val assetMetadata: AssetMetadata2
) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Argument order matches sessionDidStart; only the adapter callback differs from
     * SessionDidStartUpdate.
     */
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.sessionDidRetry(metadata, playoutResponseData, assetMetadata)
    }
}
