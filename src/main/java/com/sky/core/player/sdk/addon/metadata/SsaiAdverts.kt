/*
 * Stateless singleton returning the adapter's getSSAIAdverts result for the given metadata; it
 * adds no data of its own.
 */
package com.sky.core.player.sdk.addon.metadata

import kotlin.jvm.functions.Function2

internal object SsaiAdverts : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).getSSAIAdverts(metadata)
}
