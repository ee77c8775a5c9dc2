/*
 * A stateless singleton that forwards the metadata to the adapter's skip-current-ad-break handler
 * and returns the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

object AddonMetadataMediatorSkipCurrentAdBreak : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.skipCurrentAdBreak(metadata)
}
