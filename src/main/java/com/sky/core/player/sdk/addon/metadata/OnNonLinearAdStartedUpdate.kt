/*
 * Captures a NonLinearAdData at construction; each invoke hands that same ad and the given
 * metadata to onNonLinearAdStarted and returns the adapter's result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class OnNonLinearAdStartedUpdate(
    private val nonLinearAdData: NonLinearAdData
) : (AddonMetadataAdapter<Any>, Any) -> Any {

    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ): Any {
        return adapter.onNonLinearAdStarted(metadata, nonLinearAdData)
    }
}
