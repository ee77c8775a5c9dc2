/*
 * Holds a prefetch stage and, when invoked, forwards it with the metadata to the adapter's
 * prefetch-stage update, returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.session.PrefetchStage

class AddonMetadataMediatorUpdatePrefetchStage(val prefetchStage: PrefetchStage) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.updatePrefetchStage(metadata, prefetchStage)
}
