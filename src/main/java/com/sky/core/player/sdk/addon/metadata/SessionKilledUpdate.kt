/*
 * Stateless singleton that reports a killed session to the adapter, passing just the metadata and
 * returning its result.
 */
package com.sky.core.player.sdk.addon.metadata

/**
 * @see AddonMetadataAdapter.onSessionKilled
 */
object SessionKilledUpdate : (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onSessionKilled(metadata)
    }

}
