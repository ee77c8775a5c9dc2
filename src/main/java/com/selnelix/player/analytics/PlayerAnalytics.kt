package com.selnelix.player.analytics

import android.content.Context
import com.selnelix.player.model.VideoMetaData

/**
 * It decouples analytics events from the App.
 */
interface PlayerAnalytics {

    /**
     * Dispatch the flush event to analytics.
     */
    fun flush()

    /**
     * Dispatch the start event to analytics.
     */
    fun trackStart(context: Context,
                   videoMetaData: VideoMetaData)

    /**
     * Dispatch the playback progress of a video.
     */
    fun trackProgress(videoMetaData: VideoMetaData,
                      positionMillis: Int,
                      durationMillis: Int,
                      isPaused: Boolean)

    /**
     * Dispatch the start of playback, with its start position and whether it was resumed.
     */
    fun trackPlaybackStart(videoMetaData: VideoMetaData,
                           startPosition: Long,
                           resumed: Boolean)

    /**
     * Dispatch that the cue-up was shown, naming both the current and the next item.
     */
    fun trackCueUpShown(videoMetaData: VideoMetaData, nextItemVideoMetaData: VideoMetaData)

    /**
     * Dispatch entering (true) or leaving (false) picture-in-picture mode.
     */
    fun trackPipMode(videoMetaData: VideoMetaData, isInPip: Boolean)
}
