package com.sky.core.player.sdk.addon.metadata

import ij.AdBreak2

/**
 * The result of invoke is whatever the adapter callback returns.
 */
internal class AdBreakEndedUpdate(
    private val adBreak: AdBreak2
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.onAdBreakEnded(
        metadata = metadata,
        adBreak = adBreak
    )
}
