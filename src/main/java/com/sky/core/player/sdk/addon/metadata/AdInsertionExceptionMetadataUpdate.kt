/*
 * Wraps an ad insertion exception so it can be replayed later against an adapter and whatever
 * metadata it is given.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.AdInsertionException

internal class AdInsertionExceptionMetadataUpdate(
    private val exception: AdInsertionException,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdInsertionException(metadata, exception)
}
