/*
 * Enumerates the two kinds of content identifier; ContentIdentifierType aliases the same enum.
 */
package com.sky.core.player.sdk.data

enum class ContentIdType {
    ASSET_ID,
    PROVIDER_VARIANT_ID
}

typealias ContentIdentifierType = ContentIdType
