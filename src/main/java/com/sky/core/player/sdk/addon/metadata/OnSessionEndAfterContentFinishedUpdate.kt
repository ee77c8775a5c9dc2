/*
 * A singleton with no fields that forwards the metadata to onSessionEndAfterContentFinished and
 * returns the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

object OnSessionEndAfterContentFinishedUpdate : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onSessionEndAfterContentFinished(metadata)
    }
}
