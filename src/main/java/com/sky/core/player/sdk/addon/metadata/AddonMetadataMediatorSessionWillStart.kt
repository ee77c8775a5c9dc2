/*
 * Holds asset metadata and, when invoked, passes it with the given metadata to the adapter's
 * session-start handler, returning the result.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.AssetMetadata

class AddonMetadataMediatorSessionWillStart(val assetMetadata: AssetMetadata) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.sessionWillStart(metadata, assetMetadata)
}
