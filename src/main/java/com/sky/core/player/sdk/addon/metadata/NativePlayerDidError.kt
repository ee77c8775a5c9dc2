/*
 * Wraps a CommonPlayerError; each invoke reports that same error, with the given metadata, through
 * the adapter's nativePlayerDidError and returns its result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.CommonPlayerError

import kotlin.jvm.functions.Function2

internal class NativePlayerDidError(private val error: CommonPlayerError) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).nativePlayerDidError(metadata, error)
}
