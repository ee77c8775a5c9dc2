/*
 * Holds a marker position in milliseconds and reports it with the metadata to
 * onEndOfEventMarkerReceived, returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

class OnEndOfEventMarkerUpdate(
    private val markerPositionInMillis: Long
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onEndOfEventMarkerReceived(metadata, markerPositionInMillis)
    }
}
