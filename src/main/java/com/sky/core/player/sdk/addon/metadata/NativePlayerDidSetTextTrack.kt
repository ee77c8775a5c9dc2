/*
 * Carries a text MediaTrack and, when invoked, forwards it with the metadata to the adapter's
 * nativePlayerDidSetTextTrack, returning whatever that call returns.
 */
package com.sky.core.player.sdk.addon.metadata

import player.MediaTrack

import kotlin.jvm.functions.Function2

internal class NativePlayerDidSetTextTrack(private val textTrack: MediaTrack) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).nativePlayerDidSetTextTrack(metadata, textTrack)
}
