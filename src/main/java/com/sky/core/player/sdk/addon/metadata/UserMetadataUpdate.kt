/*
 * Holds client data fixed at construction and, on each invocation, forwards it with the metadata
 * to the adapter's user-metadata callback, returning its result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.data.ClientData

/**
 * @see AddonMetadataAdapter.onUserMetadataReceived
 */
class UserMetadataUpdate(private val userMetadata: ClientData) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override operator fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onUserMetadataReceived(metadata, userMetadata)
    }
}
