/*
 * Stateless singleton that reports a session error to the adapter, passing only the metadata and
 * returning its result.
 */
package com.sky.core.player.sdk.addon.metadata

/**
 * @see AddonMetadataAdapter.onSessionErrored
 */
object SessionErroredUpdate : (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onSessionErrored(metadata)
    }
}
