/*
 * Declares the source of the shortform playout data, so callers can get one without knowing how it
 * is built.
 */
package com.selnelix.player.datasource

import com.selnelix.datalayer.playout.ShortformPlayoutSource

interface StreamSourceProvider {
    val dataSource: ShortformPlayoutSource
}
