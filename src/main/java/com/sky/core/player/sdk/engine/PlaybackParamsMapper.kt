/*
 * Builds core-player PlaybackParams from an SDK playout response. toPlaybackParams picks a builder
 * by the response's concrete type. Each builder sets the stream URL and item type, then copies the
 * fields that kind of response carries. Failover URLs come from the asset's CDN endpoints,
 * optionally without the first one.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.common.model.DownloadResponse
import com.sky.core.player.sdk.common.model.FullEventReplayPlayoutResponse
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackModels.Cdn
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams

internal object PlaybackParamsMapper {

    /**
     * Content id and DRM token come from protection. A missing asset gives an empty failover list.
     */
    private fun toVodParams(vod: VodPlayoutResponse, dropFirst: Boolean) : PlaybackParams {
        return PlaybackParams(vod.session.streamUrl, PlaybackType.VOD.toItemType()).apply {
            contentId = vod.protection.assetId
            drmToken = vod.protection.licenceToken
            setRating(vod.rating)
            failoverUrls = toFailoverUrls(vod.asset?.endpoints, dropFirst)
        }
    }

    /**
     * Fills the same fields as toVodParams, and ends up with the same VOD_OTT item type.
     */
    private fun toReplayParams(replay: FullEventReplayPlayoutResponse, dropFirst: Boolean) : PlaybackParams {
        return PlaybackParams(replay.session.streamUrl, PlaybackType.FullEventReplay.toItemType()).apply {
            contentId = replay.protection.assetId
            drmToken = replay.protection.licenceToken
            setRating(replay.rating)
            failoverUrls = toFailoverUrls(replay.asset?.endpoints, dropFirst)
        }
    }

    /**
     * Sets no rating. The params start flagged as buffering, and false is passed to
     * setShouldPausePlaybackOnAudioFocusLost.
     */
    private fun toLinearParams(linear: LivePlayoutResponse, dropFirst: Boolean, keys: List<String>?) : PlaybackParams {
        return PlaybackParams(linear.session.streamUrl, PlaybackType.Linear.toItemType()).apply {
            contentId = linear.protection.assetId
            drmToken = linear.protection.licenceToken
            failoverUrls = toFailoverUrls(linear.asset?.endpoints, dropFirst)
            // Keys are joined with semicolons, so ["a", "b"] gives "a;b"; a null list leaves this
            // null.
            timedId3Key = keys?.joinToString(";")
            isBuffering = true
            setShouldPausePlaybackOnAudioFocusLost(false)
        }
    }

    /**
     * Sets only the record id and content id: no DRM token, rating or failover URLs.
     */
    private fun toDownloadParams(download: DownloadResponse) : PlaybackParams {
        return PlaybackParams(download.session.streamUrl, PlaybackType.Download.toItemType()).apply {
            recordId = download.recordId
            contentId = download.protection.assetId
        }
    }

    /**
     * Only the rating is added; there is no content id, DRM token or failover URL.
     */
    private fun toPreviewParams(preview: PreviewPlayoutResponse) : PlaybackParams {
        return PlaybackParams(preview.session.streamUrl, PlaybackType.Preview.toItemType()).apply {
            setRating(preview.rating)
        }
    }

    /**
     * With endpoints A, B and C, dropFirst gives the URLs of B and C, and without it all three.
     * Null endpoints give an empty list, as does a single endpoint with dropFirst.
     */
    private fun toFailoverUrls(streams: List<Cdn>?, dropFirst: Boolean) : List<String> {
        return streams?.run { if (dropFirst) drop(1) else this }?.map { it.url }.orEmpty()
    }

    /**
     * Only linear responses use timedId3Key, and download and preview responses ignore dropFirst.
     */
    fun toPlaybackParams(
        response: PlayoutResponse,
        dropFirst: Boolean,
        timedId3Key: List<String>?
    ): PlaybackParams {
        // This when has no else, so each new PlayoutResponse subtype needs a branch. Single live
        // event responses throw IllegalStateException.
        return when(response) {
            is VodPlayoutResponse -> toVodParams(response, dropFirst = dropFirst)
            is FullEventReplayPlayoutResponse -> toReplayParams(response, dropFirst = dropFirst)
            is LivePlayoutResponse -> toLinearParams(response, dropFirst = dropFirst, keys = timedId3Key)
            is DownloadResponse -> toDownloadParams(response)
            is PreviewPlayoutResponse -> toPreviewParams(response)
            is SingleLiveEventPlayoutResponse -> throw IllegalStateException("${PlaybackType.SingleLiveEvent} is not supported by the player")
        }
    }
}
