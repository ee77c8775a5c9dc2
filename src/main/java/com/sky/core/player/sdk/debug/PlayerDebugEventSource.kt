/*
 * Relays the player's state changes to debug listeners. It registers itself with the player as
 * both callback and media listener, and each handled callback goes through the private invoke
 * helper. That helper calls every current listener and keeps the latest lambda per event key. When
 * a listener is added later, all the cached lambdas are replayed so it gets the current state at
 * once. Because the lambdas read player properties and playbackFlag only when they run, a replay
 * reports their values at replay time, not at the time of the event.
 */
package com.sky.core.player.sdk.debug

import com.sky.playerframework.player.coreplayer.Player
import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType
import com.sky.playerframework.player.coreplayer.api.player.MediaListener
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError
import com.sky.playerframework.player.coreplayer.api.player.PlaybackListener
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback
import com.sky.playerframework.player.coreplayer.api.player.SeekTarget
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata
import com.sky.playerframework.player.coreplayer.api.player.VideoGeometry
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData

/**
 * Forwards changes of the player's state to the registered [DebugEventListener]s and replays the
 * latest events to listeners that are added later.
 */
internal class PlayerDebugEventSource(private val player: Player) : PlayerCallback, MediaListener, DebugEventProvider {

    private val listeners = mutableListOf<DebugEventListener>()
    /**
     * Holds one entry per event key, and a repeated key replaces the older lambda, so only the
     * latest event of each kind is replayed.
     */
    private val currentEvents = mutableMapOf<String, DebugEventListener.() -> Unit>()
    /**
     * Set before updateTracks and notifyDrmChanged run, because their events pass it as the
     * enabled argument.
     */
    private var playbackFlag = false

    init {
        player.addCallback(this) // adds the playerCallback listener
        player.setMediaListener(this) // adds the mediaListener listener
    }

     /**
      * Adding the same listener twice makes it get every event twice, and the replay below runs in
      * the map's insertion order.
      */
     override fun addListener(listener: DebugEventListener) {
        listeners.add(listener)

        currentEvents.forEach {
            it.value.invoke(listener)
        }
    }

    /**
     * Removes one occurrence only, and cached events stay in place for later listeners.
     */
    override fun removeListener(listener: DebugEventListener) {
        listeners.remove(listener)
    }

    /** Runs [invoke] on every listener and caches it under the key [name] for listeners added later. */
    private fun invoke(name: String, invoke: DebugEventListener.() -> Unit) {
        // Apply the event immediately
        listeners.forEach {
            invoke.invoke(it)
        }

        // Cache for later use
        currentEvents[name] = invoke
    }

    override fun onOpened(streamInfo: SeekTarget, playbackParams: PlaybackParams) {
        // This must be assigned before the track and DRM events are built, or they would carry the
        // previous source's flag.
        playbackFlag = playbackParams.hasPlayableSource()
        updateTracks()
        notifyDrmChanged()
        invoke("onVideoDurationChanged") {
            onTime(streamInfo.timeMs())
        }
    }

    override fun onBitrateChanged(bitrate: Int) {
        // Integer division gives whole kbps, so 2,500,000 becomes 2500 and 999 becomes 0; the
        // cutoff is always 0.
        invoke("onBitrateChanged-video") {
            onRate(bitrate, bitrate / 1000, 0f)
        }
        updateTracks()
    }

    override fun onPlaybackStateChanged(playbackState: PlaybackState) {
        updateTracks()
    }

    override fun onParamsChanged(params: PlaybackParams?, newPlaybackParams: PlaybackParams) {
        playbackFlag = newPlaybackParams.hasPlayableSource()
        updateTracks()
        notifyDrmChanged()
    }

    override fun onVideoSizeChanged(videoSize: VideoGeometry) {
        invoke("onVideoSizeChanged") {
            onCounter(1, videoSize.width) // the video width
            onCounter(2, videoSize.height) // the video height
        }

        // The view size comes from the player when the lambda runs, so a replay reports the
        // current surface size, not the size at this event.
        invoke("onSurfaceSizeChanged") {
            onCounter(3, player.playerWidth) // the view width
            onCounter(4, player.playerHeight) // the view height
        }
    }

    private fun updateTracks() {
        // Only the first selected track counts. If none is selected, no event fires and the last
        // cached audio event is kept.
        player.getAlternativeAudioStreams().firstOrNull { it.isSelected() }?.also { activeSource ->
            invoke("onTrackChanged-audio") {
                onFlag(activeSource.isSelected())
                onEvent(8, "audio_sourcing", activeSource.name(), playbackFlag, mapOf("DRM" to player.isAsrRequired))
            }
        }

        player.getAlternativeVideoStreams().firstOrNull { it.isSelected() }?.also { activeSource ->
            invoke("onTrackChanged-video") {
                onEvent(9, "video_sourcing", activeSource.name(), playbackFlag, mapOf("DRM" to player.isAsrRequired))
            }
        }
    }

    /**
     * The certificate URL and the DRM flag are read again each time this cached event is replayed.
     */
    private fun notifyDrmChanged() {
        invoke("onDrmInfoChanged") {
            onEvent(0, "drm_sourcing", player.getUaCertUrl(), playbackFlag, mapOf("DRM" to player.isAsrRequired))
        }
    }

    /**
     * These callbacks have empty bodies, so they send no debug events and cache nothing.
     */
    override fun onAudioStatus(isAudioMuted: Boolean, isDuckMode: Boolean) {}

    override fun onPaused() {}

    override fun onTimedMetadata(timedMetaData: TimedMetadata) {}

    override fun onBandwidthChanged(bitsPerSecond: Int) {}

    override fun onEvent(event: EventData?) {}

    override fun onSignalLost() {}

    override fun onStopped() {}

    override fun onDrmError(type: PlaybackErrorType?, errorCode: Int) {}

    override fun onBufferInfo(bufferInfo: PlaybackListener?) {}

    override fun onRatingChange(text: String?) {}

    override fun onStop() {}

    override fun onCompleted(position: Int) {}

    override fun onUrlChanged(url: String?) {}

    override fun onSecureSessionError(category: DrmErrorCategory?, errorCode: Int) {}

    override fun onTimeUpdate(timeMs: Int) {}

    override fun onLowBandwidth() {}

    override fun onPlaybackError(playbackErrorCode: PlaybackError, timePosition: Int) {}

    override fun onResumed() {}

    override fun onClosed() {}
}
