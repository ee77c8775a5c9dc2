/*
 * Carries the content id, the kind of that id, and optional PIN and HDCP settings for a playback
 * session.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.model.PlaybackType

data class OvpSessionItem(
    val contentId: String,
    override val playbackType: PlaybackType,
    val contentIdType: ContentIdType = ContentIdType.ASSET_ID,
    val pin: String? = null,
    val isPinOverride: Boolean = false,
    val hdcpEnabled: Boolean? = null
): SessionItemWrapper(playbackType)
