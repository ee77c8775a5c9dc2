/*
 * Converts StreamingMetadata into Comscore SDK advertisement or content metadata. The enum's
 * integer becomes the media type, and each entry from toStringMap becomes a custom label.
 */
package com.sky.core.player.sdk.addon.comscore

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata

internal fun StreamingMetadata.toAdvertisementMetadata(adType: NativeAdType): AdvertisementMetadata =
    AdvertisementMetadata.Builder().apply {
        mediaType(adType.nativeType)
        customLabels(toStringMap())
    }.build()

internal fun StreamingMetadata.toContentMetadata(contentType: ContentType): ContentMetadata =
    ContentMetadata.Builder().apply {
        mediaType(contentType.nativeType)
        customLabels(toStringMap())
    }.build()
