/*
 * Holds a live edge delta and hands it, with the given metadata, to onLiveEdgeDeltaUpdated,
 * returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

class LiveEdgeDeltaUpdate(
    private val liveEdgeDelta: Long
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onLiveEdgeDeltaUpdated(metadata, liveEdgeDelta)
    }
}
