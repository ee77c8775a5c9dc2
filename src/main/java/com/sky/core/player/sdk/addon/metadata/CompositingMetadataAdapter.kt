package com.sky.core.player.sdk.addon.metadata

/**
 * Base class for composing [AddonMetadataAdapter]s from other [AddonMetadataAdapter]s.
 *
 * @param T: The metadata type used by this adapter.
 * @param D: The metadata type used by the previous adapter in the chain.
 *
 * @property compositedAdapter The previous [AddonMetadataAdapter] in the chain.
 *
 * @see AddonMetadataAdapter
 */
abstract class CompositingMetadataAdapter<T, D>(
    val compositedAdapter: AddonMetadataAdapter<D>,
) : AddonMetadataAdapter<T> {
    /**
     * Retrieves the metadata of the previous adapter in the chain.
     *
     * @param metadata The incoming metadata instance.
     *
     * @return The metadata instance used by [CompositingMetadataAdapter.compositedAdapter].
     */
    abstract fun getCompositedMetadata(metadata: T): D

    /**
     * Composes the output metadata from the incoming metadata and the metadata of the previous
     * adapter in the chain.
     *
     * @param metadata The incoming metadata instance.
     * @param composited The metadata instance of the previous adapter in the chain.
     *
     * @return The composited metadata instance.
     */
    abstract fun compositeMetadata(
        metadata: T,
        composited: D,
    ): T
}
