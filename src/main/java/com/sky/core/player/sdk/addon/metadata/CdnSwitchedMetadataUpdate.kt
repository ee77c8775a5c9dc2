/*
 * Records a failover URL, a CDN name and the error behind the switch. When invoked, it hands all
 * three after the metadata to the adapter and returns its result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.CommonPlayerError

internal class CdnSwitchedMetadataUpdate(
    private val failoverUrl: String,
    private val failoverCdn: String,
    private val error: CommonPlayerError,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onCdnSwitched(metadata, failoverUrl, failoverCdn, error)
}
