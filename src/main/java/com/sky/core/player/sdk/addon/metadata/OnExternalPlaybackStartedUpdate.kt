/*
 * Holds an ExternalPlayback and passes it with the metadata to onExternalPlaybackStarted,
 * returning the adapter's result unchanged.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.ExternalPlayback

class OnExternalPlaybackStartedUpdate(
    private val screen: ExternalPlayback
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onExternalPlaybackStarted(metadata, screen)
    }
}
