/*
 * Captures bitrateBps and, when invoked with an adapter and metadata, returns that adapter's
 * bitrateChanged result for them.
 */
package com.sky.core.player.sdk.addon.metadata

import kotlin.jvm.functions.Function2

internal class BitrateChanged(private val bitrateBps: Int) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).bitrateChanged(metadata, bitrateBps)
}
