/*
 * Holds a player error and, when invoked, passes the metadata and that error to the adapter's
 * will-retry handler, returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.CommonPlayerError

class AddonMetadataMediatorSessionWillRetry(val error: CommonPlayerError) :
    (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any =
        adapter.sessionWillRetry(metadata, error)
}
