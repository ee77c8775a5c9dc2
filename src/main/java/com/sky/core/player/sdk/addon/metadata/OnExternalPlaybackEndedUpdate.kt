/*
 * Holds the ExternalPlayback it was built with and passes it, with the metadata, to
 * onExternalPlaybackEnded; the adapter's result is returned as is.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.ExternalPlayback

class OnExternalPlaybackEndedUpdate(
    private val screen: ExternalPlayback
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ): Any {
        return adapter.onExternalPlaybackEnded(metadata, screen)
    }
}
