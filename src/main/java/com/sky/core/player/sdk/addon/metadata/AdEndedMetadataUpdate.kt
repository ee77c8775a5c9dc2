/*
 * Captures an ad and its break at construction, so an ended-ad event can later be applied to any
 * adapter and metadata through one call.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class AdEndedMetadataUpdate(
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdEnded(metadata, adData, adBreak)
}
