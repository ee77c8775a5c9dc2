/*
 * Passes a bookmark position, which may be null, to the adapter's bookmark handler along with the
 * metadata.
 */
package com.sky.core.player.sdk.addon.metadata

internal class BookmarkSetMetadataUpdate(
    private val positionInMs: Long?,
) : (AddonMetadataAdapter<Any>, Any) -> Any {
    override fun invoke(
        adapter: AddonMetadataAdapter<Any>,
        metadata: Any,
    ): Any = adapter.onBookmarkSet(metadata, positionInMs)
}
