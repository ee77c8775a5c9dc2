/*
 * A stateless singleton that hands the metadata to the adapter's session-end handler and returns
 * the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

object AddonMetadataMediatorSessionWillEnd : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.sessionWillEnd(metadata)
}
