/*
 * Wraps a list of ad breaks in a function value that forwards them, with the given metadata, to
 * the adapter's onAdBreakDataReceived.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakDataReceivedUpdate(
    private val adBreaks: List<AdBreakData>
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.onAdBreakDataReceived(
        metadata = metadata,
        adBreaks = adBreaks
    )
}
