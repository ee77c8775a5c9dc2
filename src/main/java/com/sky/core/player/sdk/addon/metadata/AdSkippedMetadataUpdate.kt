/*
 * Captures a skipped ad and its break so the event can be applied later to any adapter and
 * metadata pair.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class AdSkippedMetadataUpdate(
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdSkipped(metadata, adData, adBreak)
}
