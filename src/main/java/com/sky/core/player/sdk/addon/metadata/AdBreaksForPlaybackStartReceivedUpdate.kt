/*
 * Carries the ad breaks for playback start as a function value; calling it forwards them and the
 * metadata to onAdBreaksForPlaybackStartReceived.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdBreaksForPlaybackStartReceivedUpdate(
    private val adBreaks: List<AdBreakData>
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
