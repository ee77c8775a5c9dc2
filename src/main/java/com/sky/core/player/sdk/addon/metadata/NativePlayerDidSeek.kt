/*
 * Holds a seek position in milliseconds; invoking it passes that position and the metadata to
 * nativePlayerDidSeek and returns the result.
 */
package com.sky.core.player.sdk.addon.metadata

import kotlin.jvm.functions.Function2

internal class NativePlayerDidSeek(private val positionInMs: Long) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).nativePlayerDidSeek(metadata, positionInMs)
}
