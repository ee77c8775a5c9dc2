/*
 * Keeps one mutable ContentMetadataData that callers update field by field. toConvivaMetadata then
 * builds a new Conviva ContentMetadata from its current values.
 */
package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.ContentMetadata
import com.sky.core.player.addon.common.playback.ContentType
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
class ContentMetadataMapper {
    val metadata = ContentMetadataData()

    @SuppressWarnings("MagicNumber")
    fun toConvivaMetadata(): ContentMetadata =
            ContentMetadata().apply {
                applicationName = metadata.applicationName
                assetName = metadata.assetName
                // Conviva expects the duration in seconds, -1 when unknown
                duration =
                    (
                        metadata.duration?.let {
                            // Converts milliseconds to seconds, truncating, so 90500 ms becomes
                            // 90; a null duration becomes -1 instead.
                            TimeUnit.MILLISECONDS.toSeconds(it)
                        } ?: -1L
                    ).toInt()
                streamUrl = metadata.streamUrl
                // This when is an expression, so it must cover every ContentType, and an added
                // type will not compile until it is mapped here.
                streamType =
                    when (metadata.streamType) {
                        null -> ContentMetadata.StreamType.UNKNOWN
                        ContentType.Linear, ContentType.SingleLiveEvent, ContentType.LiveStb -> ContentMetadata.StreamType.LIVE
                        ContentType.Vod, ContentType.Clip, ContentType.FullEventReplay, ContentType.Preview, ContentType.VodStb ->
                            ContentMetadata.StreamType.VOD
                        // Downloads are reported as UNKNOWN, the same as a missing type.
                        ContentType.Download -> ContentMetadata.StreamType.UNKNOWN
                    }
                custom = metadata.custom
                // The CDN name is sent as Conviva's default resource.
                defaultResource = metadata.cdnName
                viewerId = metadata.viewerId
            }
}
