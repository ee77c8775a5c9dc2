/*
 * Stateless singleton; invoking it passes only the metadata to nativePlayerWillPlay and returns
 * the result.
 */
package com.sky.core.player.sdk.addon.metadata

internal object NativePlayerWillPlayUpdate : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerWillPlay(metadata = metadata)
}
