/*
 * Holds asset metadata and, when invoked, forwards it with the current metadata to the adapter's
 * asset update, returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.AssetMetadata

class AddonMetadataMediatorUpdateAssetMetadata(val assetMetadata: AssetMetadata) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.updateAssetMetadata(metadata, assetMetadata)
}
