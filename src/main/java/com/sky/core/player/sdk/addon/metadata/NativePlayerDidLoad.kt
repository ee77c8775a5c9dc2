package com.sky.core.player.sdk.addon.metadata

import player.NativeLoadData
import com.sky.core.player.addon.common.playback.PlaybackRequest

import kotlin.jvm.functions.Function2

/**
 * nativeLoadData is a plain constructor parameter rather than a property, so it is dropped once
 * construction finishes.
 */
internal class NativePlayerDidLoad(
    nativeLoadData: NativeLoadData,
    private val playoutResponseData: PlaybackRequest
) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    // The native load data is not forwarded; adapters receive null in its place.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).nativePlayerDidLoad(metadata, null, playoutResponseData)
}
