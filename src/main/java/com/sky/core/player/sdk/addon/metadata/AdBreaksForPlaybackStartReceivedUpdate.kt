package com.sky.core.player.sdk.addon.metadata

import ij.AdBreak2

/**
 * The list reference is forwarded as is; nothing is filtered here.
 */
internal class AdBreaksForPlaybackStartReceivedUpdate(
    private val adBreaks: List<AdBreak2>
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.onAdBreaksForPlaybackStartReceived(
        metadata = metadata,
        adBreaks = adBreaks
    )
}
