/*
 * Stateless singleton whose invocation forwards just the metadata to nativePlayerWillStop and
 * returns its result.
 */
package com.sky.core.player.sdk.addon.metadata

internal object NativePlayerWillStopUpdate : ((AddonMetadataAdapter<Any>, Any) -> Any)
{
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any
    ) = adapter.nativePlayerWillStop(metadata = metadata)
}
