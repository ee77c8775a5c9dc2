/*
 * Carries a resolved addon error to the adapter's matching handler together with the metadata,
 * returning that handler's result unchanged.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.AddonError

internal class AddonErrorResolvedMetadataUpdate(
    private val error: AddonError,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAddonErrorResolved(metadata, error)
}
