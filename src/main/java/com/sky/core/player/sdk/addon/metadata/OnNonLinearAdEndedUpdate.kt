package com.sky.core.player.sdk.addon.metadata

import ij.NonLinearAd

/**
 * Holds one NonLinearAd, so repeated invokes all report that same ad.
 */
class OnNonLinearAdEndedUpdate(
    private val nonLinearAdData: NonLinearAd
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(adapter: AddonMetadataAdapter<Any>, metadata: Any): Any {
        return adapter.onNonLinearAdEnded(metadata, nonLinearAdData)
    }
}
