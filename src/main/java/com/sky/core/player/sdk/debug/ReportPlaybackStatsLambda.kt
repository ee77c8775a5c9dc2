/*
 * Sends the video's width, height and its aspect ratio divided by zoom to a listener's onRate
 * callback.
 */
package com.sky.core.player.sdk.debug

import com.sky.playerframework.player.coreplayer.api.player.VideoGeometry

private class ReportPlaybackStatsLambda(val playback: VideoGeometry) :
    Function1<DebugEventListener, Unit> {

    override fun invoke(it: DebugEventListener) {
        it.onRate(
            playback.width, playback.height, playback.aspectRatio / playback.zoom
        )
    }
}
