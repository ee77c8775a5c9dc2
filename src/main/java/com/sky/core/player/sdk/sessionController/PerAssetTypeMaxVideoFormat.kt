/*
 * Answers whether 4K is allowed; every instance says yes, whatever playback type.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.model.PlaybackType

class PerAssetTypeMaxVideoFormat(playbackType: PlaybackType) {
    fun is4kAllowedForPlaybackType(): Boolean {
        return true
    }
}
