/*
 * Stateless singleton; it carries no track value, so invoking it passes only metadata to
 * nativePlayerWillSetAudioTrack.
 */
package com.sky.core.player.sdk.addon.metadata

internal object NativePlayerWillSetAudioTrackUpdate : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerWillSetAudioTrack(metadata = metadata)
}
