/*
 * Tells which of two identifier kinds a content ID is: an asset ID or a provider variant ID.
 */
package com.selnelix.player.model

enum class ContentIdType {
    ASSET_ID,
    PROVIDER_VARIANT_ID
}
