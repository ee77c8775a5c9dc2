/*
 * Stateless singleton: invoking it asks the adapter for getExpectedTimedID3Tags of the given
 * metadata and returns that value unchanged.
 */
package com.sky.core.player.sdk.addon.metadata

import kotlin.jvm.functions.Function2

internal object ExpectedTimedID3Tags : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).getExpectedTimedID3Tags(metadata)
}
