package com.selnelix.util

import com.selnelix.cast.CastManager
import com.selnelix.cast.metadata.MediaInfoFactory
import com.selnelix.player.model.VideoMetaData

object PlaybackUtils {

    /**
     * True when the receiver already has the video loaded as it would be cast in this format (the
     * same content id): its playback then only needs the cast controls, and nothing is loaded.
     */
    @JvmStatic
    fun shouldStartPlayback(castManager: CastManager?, videoMetaData: VideoMetaData?, useHdStreaming: Boolean): Boolean {
        val onReceiver = castManager?.getRemoteMediaClient()?.mediaInfo ?: return false
        return videoMetaData != null &&
            onReceiver.contentId == MediaInfoFactory.getContentId(videoMetaData, useHdStreaming)
    }
}
