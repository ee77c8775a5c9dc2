/*
 * A stateless singleton that passes the metadata to the adapter's should-end handler and returns
 * the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

object AddonMetadataMediatorShouldSessionEnd : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.shouldSessionEnd(metadata)
}
