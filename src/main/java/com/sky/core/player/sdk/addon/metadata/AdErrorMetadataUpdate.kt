/*
 * Holds an error together with the ad and break it occurred in, as a function object that hands
 * all three to the adapter's ad-error handler.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class AdErrorMetadataUpdate(
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    /**
     * Metadata is passed first, and the adapter's result is returned unchanged.
     */
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdError(metadata, error, adData, adBreak)
}
