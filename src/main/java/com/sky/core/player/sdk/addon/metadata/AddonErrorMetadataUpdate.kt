/*
 * Defers an addon error: invoking it with an adapter and metadata returns whatever the adapter's
 * error handler yields.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.AddonError

internal class AddonErrorMetadataUpdate(
    private val error: AddonError,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAddonError(metadata, error)
}
