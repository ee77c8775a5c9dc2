/*
 * Holds one ad break; invoking it with an adapter and metadata calls onAdBreakEnded and returns
 * whatever that call returns.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakEndedUpdate(
    private val adBreak: AdBreakData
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
