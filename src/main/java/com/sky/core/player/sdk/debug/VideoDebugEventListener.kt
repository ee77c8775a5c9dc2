package com.sky.core.player.sdk.debug

import androidx.annotation.IntDef
import com.sky.core.player.sdk.common.PlayerState

/**
 * Listener to receive real-time updates from a video player to assist with video
 * debug information.
 */
interface VideoDebugEventListener {

    /**
     * Called when the video size changes.
     *
     * @param width the video's width.
     * @param height the video's height.
     * @param pixelAspectRatio the video's pixel ratio.
     */
    fun onVideoSizeChanged(width: Int, height: Int, pixelAspectRatio: Float) {}

    /**
     * Called when there is a change in the surface size.
     *
     * @param width width of the surface in pixels.
     * @param height height of the surface in pixels.
     */
    fun onSurfaceSizeChanged(width: Int, height: Int) {}

    /**
     * Called when there is a change in the current state of the player.
     *
     * @param state The new state of the player.
     */
    fun onPlayerStateChanged(state: PlayerState) {}

    /**
     * Called when the delta to the live edge changes.
     *
     * @param delta The delta.
     */
    fun onLiveEdgeDeltaChanged(delta: Long) {}

    /**
     * Event for when the player's buffer has changed.
     *
     * @param position The current playback position.
     * @param bufferedPosition The current buffered position.
     * @param bufferedDuration The current buffered duration.
     */
    fun onBufferChanged(position: Long, bufferedPosition: Long, bufferedDuration: Long) {}

    /**
     * The types of tracks available.
     */
    @IntDef(
        value = [
            TRACK_TYPE_VIDEO,
            TRACK_TYPE_AUDIO
        ]
    )
    /**
     * SOURCE retention means only lint and the compiler see this annotation. At runtime trackType
     * is a plain Int and nothing stops values other than the two listed constants from reaching a
     * listener. Any new track type must be added both here and as a constant below.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TrackType

    /**
     * Event for when any tracks bitrate changes.
     *
     * @param trackType [TrackType] of the track.
     * @param bitsPerSecond The current bitrate for the applicable track.
     */
    fun onTrackBitrateChanged(@TrackType trackType: Int, bitsPerSecond: Int) {}

    /**
     * Event for when the video frame rate changes.
     *
     * @param frameRate The current video frame rate in frames per second.
     */
    fun onVideoFrameRateChanged(frameRate: Float) {}

    /**
     * Event for when the number of dropped video frames changes.
     *
     * @param number The number of dropped frames.
     */
    fun onVideoFramesDroppedChanged(number: Int) {}

    /**
     * Event for when the rate at which video frames are output from the renderer.
     *
     * @param numberOfFramesPerSecond The number of frames per second.
     */
    fun onVideoFramesPerSecondChanged(numberOfFramesPerSecond: Float) {}

    /**
     * Event for when the current video duration changes. Duration could be dynamic
     * (e.g. in live streams) so should the value of the duration change.
     *
     * @param duration The current duration.
     */
    fun onVideoDurationChanged(duration: Long) {}

    /**
     * Information from DRM (Digital Rights Management), related to the player's media item.
     *
     * @param provider The DRM provider.
     * @param drmLevel The DRM level.
     * @param currentHdcpLevel The current Hdcp level.
     * @param maxHdcpLevel The maximum Hdcp level.
     */
    fun onDrmInfoChanged(provider: String, drmLevel: String, currentHdcpLevel: String, maxHdcpLevel: String) {}

    /**
     * Information related to formats that don't contain DRM information.
     *
     * @param noDrmInfoAvailable false for DRM protected content, true for non-DRM protected content.
     */
    fun onNoDrmInfoAvailable(noDrmInfoAvailable: Boolean) {}

    /**
     * Event for when the track selection changes, e.g. audio or subtitles track has changed.
     *
     * [trackType] The [TrackType] for this action.
     * [trackId] The current track's ID.
     * [trackDisplayName] The current track's human-readable name.
     * [trackIsEnabled] True for enabled, false for disabled.
     * [properties] Extra track properties.
     */
    fun onTrackSelectionChanged(@TrackType trackType: Int,
                                trackId: String?,
                                trackDisplayName: String?,
                                trackIsEnabled: Boolean,
                                properties: Map<String, Any>) {}

    /**
     * These are const vals, so their values are inlined into callers at compile time. Changing a
     * value therefore needs callers to be recompiled before they see it. The two track types must
     * stay distinct, because listeners tell video and audio apart only by this Int.
     * AUDIO_CHANNELS_PROP is optional, so listeners must handle its absence from the properties
     * map. The map's value type is Any, so nothing here enforces that the entry is numeric.
     */
    companion object {
        /** [TrackType] for video tracks. */
        const val TRACK_TYPE_VIDEO = 0

        /** [TrackType] for audio tracks. */
        const val TRACK_TYPE_AUDIO = 1

        /**
         * Optional property to be passed in through the map provided in
         * [onTrackSelectionChanged], representing the number of audio channels.
         *
         * e.g. mono is 1, stereo is 2. */
        const val AUDIO_CHANNELS_PROP = "audio_channels"
    }
}
