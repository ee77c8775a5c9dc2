/*
 * Holds a dropped-frame count and passes it with the metadata to onDroppedFrames, returning
 * whatever the adapter returns.
 */
package com.sky.core.player.sdk.addon.metadata

class OnDroppedFramesUpdate(
    private val droppedFrames: Int
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onDroppedFrames(metadata, droppedFrames)
    }
}
