package com.sky.core.player.sdk.addon.metadata

import ij.AdBreak2

/**
 * Passes the whole list as given, empty included, to the adapter.
 */
internal class AdBreakDataReceivedUpdate(
    private val adBreaks: List<AdBreak2>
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
