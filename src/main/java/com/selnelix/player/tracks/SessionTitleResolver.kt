/*
 * Picks the title to show for a player session from its metadata, depending on the content type.
 */
package com.selnelix.player.tracks

import com.selnelix.domain.convert.ContentType
import com.selnelix.player.model.PlayerSessionMetadata

object SessionTitleResolver {
    /**
     * Null metadata gives "". A programme uses assetTitle. An episode uses seriesName and falls
     * back to videoEpisodeTitle. Every other type, and every missing value, gives "", so the
     * result is never null.
     */
    fun resolveTitle(metadata: PlayerSessionMetadata?): String {
        var title: String? = ""
        metadata?.let {
            title = when (it.contentNodeType) {
                ContentType.TYPE_ASSET_PROGRAMME -> it.assetTitle ?: ""
                ContentType.TYPE_ASSET_EPISODE -> it.seriesName ?: it.videoEpisodeTitle ?: ""
                else -> ""
            }
        }
        return title ?: ""
    }
}
