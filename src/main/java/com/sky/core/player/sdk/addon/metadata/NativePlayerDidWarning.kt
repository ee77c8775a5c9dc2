/*
 * Wraps a CommonPlayerWarning and hands it, with the metadata, to nativePlayerDidWarning,
 * returning that result.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.error.CommonPlayerWarning

import kotlin.jvm.functions.Function2

internal class NativePlayerDidWarning(private val warning: CommonPlayerWarning) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    /**
     * The adapter's type argument is erased at runtime, so this cast never checks that metadata
     * matches it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).nativePlayerDidWarning(metadata, warning)
}
