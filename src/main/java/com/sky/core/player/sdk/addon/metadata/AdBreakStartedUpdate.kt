/*
 * Carries a single ad break and, when called with an adapter and metadata, passes both on to
 * onAdBreakStarted, returning its result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreakStartedUpdate(
    private val adBreak: AdBreakData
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
