/*
 * Singleton with no fields, forwarding only the metadata to onSSAISessionReleased and returning
 * the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

object OnSsaiSessionReleasedUpdate : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onSSAISessionReleased(metadata)
    }
}
