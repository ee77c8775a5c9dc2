/*
 * Forwards a stored AdCue, together with the metadata it is invoked with, to the adapter's
 * onAdCueProcessed.
 */
package com.sky.core.player.sdk.addon.metadata

import ij.AdCue

internal class AdCueProcessedUpdate(
    private val adCue: AdCue
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.onAdCueProcessed(
        metadata = metadata,
        adCue = adCue
    )
}
