/*
 * Holds a millisecond duration; invoking it passes that and the metadata to the adapter's
 * durationChanged and returns its result.
 */
package com.sky.core.player.sdk.addon.metadata

import kotlin.jvm.functions.Function2

internal class DurationChanged(private val durationInMilliseconds: Long) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).durationChanged(metadata, durationInMilliseconds)
}
