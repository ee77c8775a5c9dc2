/*
 * Stateless singleton that, when invoked, calls nativePlayerWillPause with the given metadata.
 */
package com.sky.core.player.sdk.addon.metadata

internal object NativePlayerWillPauseUpdate : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerWillPause(metadata = metadata)
}
