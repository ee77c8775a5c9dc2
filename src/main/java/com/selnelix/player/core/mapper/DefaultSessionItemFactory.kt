/*
 * Turns a player content type and ids into the SDK session item to play. Downloads become a
 * VGC-protected stream built by DownloadSourceFactory, and every other supported type becomes an
 * OvpSessionItem. Unsupported content types throw, as do downloads that lack a url or a record id.
 */
package com.selnelix.player.core.mapper

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.core.convertToOvpContentIdType
import com.selnelix.player.model.ContentIdType
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.data.ContentIdType as SkyContentIdType
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionItemWrapper

class DefaultSessionItemFactory(
    private val sessionItemFactory: DownloadSourceFactory = DownloadSourceFactory()
) : SessionItemFactory {

    override fun createSessionItem(
        contentId: String,
        recordId: Long?,
        contentIdType: ContentIdType?,
        url: String?,
        videoType: PlayerContentType,
        pinOverrideEnabled: Boolean
    ): SessionItemWrapper {
        val type = videoType.toSdkVideoType()
        return when (type) {
            // Downloads need both a url and a record id, and either being null throws with the
            // same message.
            PlaybackType.Download -> sessionItemFactory.createDownloadStream(
                url ?: throw RuntimeException("no url or recordId provided for DownloadSessionItem"),
                recordId ?: throw RuntimeException("no url or recordId provided for DownloadSessionItem"),
                contentId,
                DrmType.VGC
            )
            else -> {
                // contentIdType falls back to ASSET_ID when it is absent or its conversion yields
                // null. The pin override is set only for Linear, so a VOD request with
                // pinOverrideEnabled true still gets false.
                OvpSessionItem(
                    contentId = contentId,
                    playbackType = type,
                    contentIdType = contentIdType?.convertToOvpContentIdType() ?: SkyContentIdType.ASSET_ID,
                    isPinOverride = pinOverrideEnabled && type == PlaybackType.Linear
                )
            }
        }
    }

    /**
     * Only five content types are mapped; any other constant throws, so createSessionItem fails
     * before building anything.
     */
    private fun PlayerContentType.toSdkVideoType(): PlaybackType = when (this) {
        PlayerContentType.LINEAR_OTT -> PlaybackType.Linear
        PlayerContentType.VOD_OTT -> PlaybackType.VOD
        PlayerContentType.PREVIEW -> PlaybackType.Preview
        PlayerContentType.CLIP -> PlaybackType.Clip
        PlayerContentType.DOWNLOADS -> PlaybackType.Download
        else -> throw RuntimeException("video type ${this.name} is not currently supported in core player")
    }

    companion object
}
