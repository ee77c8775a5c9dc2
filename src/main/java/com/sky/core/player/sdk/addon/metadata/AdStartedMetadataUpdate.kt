/*
 * Captures a started ad and its break. Invoking it passes the metadata, ad and break to the
 * adapter and returns the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

internal class AdStartedMetadataUpdate(
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdStarted(metadata, adData, adBreak)
}
