package com.sky.core.player.sdk.addon.metadata

import ij.AdBreak2

/**
 * Carries the started break to the adapter with the metadata.
 */
internal class AdBreakStartedUpdate(
    private val adBreak: AdBreak2
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.onAdBreakStarted(
        metadata = metadata,
        adBreak = adBreak
    )
}
