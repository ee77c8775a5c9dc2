/*
 * Chooses a deep link handler from a content type string.
 */
package com.selnelix.deeplink

import com.selnelix.domain.convert.ContentType

class DeepLinkHandlerFactory {
    /**
     * The input is uppercased before matching, so "live" and "Live" both give
     * SectionDeepLinkHandler; any unmatched type gets DefaultDeepLinkHandler.
     */
    fun forType(type: String): DeepLinkHandler = when (type.uppercase()) {
        ContentType.TYPE_CATALOGUE_GROUP.value -> HomeDeepLinkHandler()
        "LIVE" -> SectionDeepLinkHandler()
        ContentType.TYPE_ASSET_PROGRAMME.value,
        ContentType.TYPE_ASSET_EPISODE.value,
        ContentType.TYPE_CATALOGUE_SERIES.value -> PdpDeepLinkHandler()
        else -> DefaultDeepLinkHandler()
    }

    companion object
}
