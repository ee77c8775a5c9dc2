package com.sky.core.player.sdk.addon.metadata

import ij.PrefetchStage

/**
 * The prefetch stage is fixed at construction and reused for every adapter.
 */
class AddonMetadataMediatorUpdatePrefetchStage(val prefetchStage: PrefetchStage) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.updatePrefetchStage(metadata, prefetchStage)
}
