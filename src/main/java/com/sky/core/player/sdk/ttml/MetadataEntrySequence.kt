/*
 * Lazily yields the entries of a Metadata by index; each iterator call starts again at the first
 * entry.
 */
package com.sky.core.player.sdk.ttml

import com.google.android.exoplayer2.metadata.Metadata

internal class MetadataEntrySequence(private val metadata: Metadata): Sequence<Metadata.Entry> {

    override fun iterator(): Iterator<Metadata.Entry> {
        return iterator {
            repeat(metadata.length()) { i ->
                yield(metadata.get(i))
            }
        }
    }
}
