/*
 * Holds a discontinuity reason string and passes it with the metadata to onPositionDiscontinuity,
 * returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

class OnPositionDiscontinuityUpdate(
    private val reason: String,
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onPositionDiscontinuity(metadata, reason)
    }
}
