package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

/**
 * Holds one NonLinearAdData, so repeated invokes all report that same ad.
 */
class OnNonLinearAdEndedUpdate(
    private val nonLinearAdData: NonLinearAdData
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onNonLinearAdEnded(metadata, nonLinearAdData)
    }
}
