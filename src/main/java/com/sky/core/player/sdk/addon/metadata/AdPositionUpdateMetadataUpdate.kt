/*
 * Stores two positions plus the ad and its break. When invoked, it forwards all four after the
 * metadata to the adapter's position handler and returns its result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

/**
 * Both positions are passed through as given, with no unit or range check here.
 */
internal class AdPositionUpdateMetadataUpdate(
    private val adPosition: Long,
    private val adBreakPosition: Long,
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdPositionUpdate(metadata, adPosition, adBreakPosition, adData, adBreak)
}
