/*
 * Converts content ID types in both directions between the app enum and the player SDK enum,
 * matching constants by name. Each when expression is exhaustive with no else, so a new constant
 * in either enum stops it compiling.
 */
package com.selnelix.player.core

import com.selnelix.player.model.ContentIdType
import com.sky.core.player.sdk.data.ContentIdType as SkyContentIdType

fun ContentIdType.convertToOvpContentIdType(): SkyContentIdType {
    return when (this) {
        ContentIdType.ASSET_ID -> SkyContentIdType.ASSET_ID
        ContentIdType.PROVIDER_VARIANT_ID -> SkyContentIdType.PROVIDER_VARIANT_ID
    }
}

fun SkyContentIdType.convertToOvpType(): ContentIdType {
    return when (this) {
        SkyContentIdType.ASSET_ID -> ContentIdType.ASSET_ID
        SkyContentIdType.PROVIDER_VARIANT_ID -> ContentIdType.PROVIDER_VARIANT_ID
    }
}
