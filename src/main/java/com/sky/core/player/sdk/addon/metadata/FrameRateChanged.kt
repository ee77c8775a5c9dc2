/*
 * Holds a frame rate and, on invoke, forwards it with the metadata to the adapter's
 * frameRateChanged, returning that call's result.
 */
package com.sky.core.player.sdk.addon.metadata

import kotlin.jvm.functions.Function2

internal class FrameRateChanged(private val frameRate: Float) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).frameRateChanged(metadata, frameRate)
}
