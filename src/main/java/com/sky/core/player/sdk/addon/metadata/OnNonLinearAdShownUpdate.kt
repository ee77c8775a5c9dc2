/*
 * Captures a NonLinearAdData at construction and, on each invoke, passes it with the metadata to
 * onNonLinearAdShown, returning the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class OnNonLinearAdShownUpdate(
    private val nonLinearAdData: NonLinearAdData
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onNonLinearAdShown(metadata, nonLinearAdData)
    }
}
