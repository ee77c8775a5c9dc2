/*
 * Captures a volume value when built and reports it unchanged, with the call's metadata, through
 * nativePlayerVolumeDidChange.
 */
package com.sky.core.player.sdk.addon.metadata

internal class NativePlayerVolumeDidChangeUpdate(
    private val volume: Float
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerVolumeDidChange(
        metadata = metadata,
        volume = volume
    )
}
