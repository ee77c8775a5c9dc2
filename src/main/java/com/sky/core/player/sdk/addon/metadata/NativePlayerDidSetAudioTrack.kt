/*
 * Carries an audio MediaTrack and, when invoked, forwards it with the metadata to the adapter's
 * nativePlayerDidSetAudioTrack, returning whatever that call returns.
 */
package com.sky.core.player.sdk.addon.metadata

import player.MediaTrack

import kotlin.jvm.functions.Function2

internal class NativePlayerDidSetAudioTrack(private val audioTrack: MediaTrack) : Function2<AddonMetadataAdapter<*>, Any, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        adapter: AddonMetadataAdapter<*>,
        metadata: Any
    ): Any = (adapter as AddonMetadataAdapter<Any>).nativePlayerDidSetAudioTrack(metadata, audioTrack)
}
