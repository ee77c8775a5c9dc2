package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.CommonPlayerError
import ij.AdBreak
import ij.AdData

/**
 * Holds the error, ad and break; the adapter receives the error before adData and adBreak.
 */
internal class AdErrorMetadataUpdate(
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val adBreak: AdBreak,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onAdError(metadata, error, adData, adBreak)
}
