/*
 * Holds two optional advertising settings and, when invoked, forwards them with the metadata to
 * the adapter's configuration update.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.AdvertisingConfig
import ij.AdvertisingSettings

class AddonMetadataMediatorUpdateAdvertisingConfiguration(
    val strategy: AdvertisingConfig?,
    val ssaiConfiguration: AdvertisingSettings?
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Either captured value may be null, and it reaches the adapter as null because nothing here
     * substitutes a default.
     */
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.updateAdvertisingConfiguration(metadata, strategy, ssaiConfiguration)
}
