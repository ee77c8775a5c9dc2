/*
 * A stateless singleton that forwards the metadata to the adapter's user-input-wait-end handler
 * and returns the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

object AddonMetadataMediatorUserInputWaitEnded : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.onUserInputWaitEnd(metadata)
}
