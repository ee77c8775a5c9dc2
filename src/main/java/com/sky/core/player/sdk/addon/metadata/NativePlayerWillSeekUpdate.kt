/*
 * Stores a seek position in milliseconds and, when invoked, hands it with the metadata to
 * nativePlayerWillSeek.
 */
package com.sky.core.player.sdk.addon.metadata

internal class NativePlayerWillSeekUpdate(
    private val positionInMs: Long
) : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerWillSeek(
        metadata = metadata,
        positionInMs = positionInMs
    )
}
