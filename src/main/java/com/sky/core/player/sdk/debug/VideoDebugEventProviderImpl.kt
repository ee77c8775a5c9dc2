/*
 * Subscribes to nine engine event types on construction and turns each event into a notifier that
 * calls one listener method. Every handler passes its notifier to notifyListeners, which invokes
 * it on each registered listener and then stores it in lastEvents under an event key. Only the
 * newest notifier per key is kept, so a listener registered later immediately receives the latest
 * value of each kind of event seen so far.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.subscription.BitrateChangedEvent
import com.comcast.helio.subscription.DroppedFramesEvent
import com.comcast.helio.subscription.DurationChangedEvent
import com.comcast.helio.subscription.LoadControlEvent
import com.comcast.helio.subscription.PlayStateChangedEvent
import com.comcast.helio.subscription.PlayerState
import com.comcast.helio.subscription.SurfaceSizeChangedEvent
import com.comcast.helio.subscription.TracksChangedEvent
import com.comcast.helio.subscription.VideoFramesPerSecondChangedEvent
import com.comcast.helio.subscription.VideoSizeChangedEvent
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.trackselection.BaseTrackSelection
import com.sky.core.player.sdk.common.PlayerState as SdkPlayerState

internal class VideoDebugEventProviderImpl(
    videoEngineBuilder: HelioVideoEngineBuilder,
) : VideoDebugEventProvider {

    /**
     * Kept in registration order; a listener added twice is notified twice, and unregistering
     * removes one occurrence.
     */
    private val videoDebugEventListeners = mutableListOf<VideoDebugEventListener>()

    // Latest notification per event key, replayed to newly registered listeners
    private val lastEvents = mutableMapOf<String, (VideoDebugEventListener) -> Unit>()

    init {
        videoEngineBuilder.addEventSubscription(BitrateChangedEvent::class.java) { event ->
            handleBitrateChangedEvent(event)
        }
        videoEngineBuilder.addEventSubscription(DroppedFramesEvent::class.java) { event ->
            handleDroppedFramesEvent(event)
        }
        videoEngineBuilder.addEventSubscription(DurationChangedEvent::class.java) { event ->
            handleDurationChangedEvent(event)
        }
        videoEngineBuilder.addEventSubscription(VideoFramesPerSecondChangedEvent::class.java) { event ->
            handleVideoFramesPerSecondChangedEvent(event)
        }
        videoEngineBuilder.addEventSubscription(LoadControlEvent::class.java) { event ->
            handleLoadControlEvent(event)
        }
        videoEngineBuilder.addEventSubscription(PlayStateChangedEvent::class.java) { event ->
            handlePlayStateChangedEvent(event)
        }
        videoEngineBuilder.addEventSubscription(SurfaceSizeChangedEvent::class.java) { event ->
            handleSurfaceSizeChangedEvent(event)
        }
        videoEngineBuilder.addEventSubscription(TracksChangedEvent::class.java) { event ->
            handleTracksChangedEvent(event)
        }
        videoEngineBuilder.addEventSubscription(VideoSizeChangedEvent::class.java) { event ->
            handleVideoSizeChangedEvent(event)
        }
    }

    /**
     * Adds the listener, then replays each stored notifier to it alone; before any event arrives
     * it receives nothing.
     */
    override fun registerVideoDebugEventListener(listener: VideoDebugEventListener) {
        videoDebugEventListeners.add(listener)
        // mutableMapOf keeps insertion order, so replay follows the order keys were first stored;
        // replacing a key's value keeps its position.
        for ((_, fn) in lastEvents) {
            fn(listener)
        }
    }

    /**
     * Only stops future notifications; stored notifiers stay and still replay to listeners
     * registered later.
     */
    override fun unregisterVideoDebugEventListener(listener: VideoDebugEventListener) {
        videoDebugEventListeners.remove(listener)
    }

    private fun handleBitrateChangedEvent(event: BitrateChangedEvent) {
        // Listener track types: 0 for video, 1 for audio
        val trackType = when (event.trackType) {
            // For example, an event track type of 2 is reported as 0 under key
            // BitrateChangedEvent-0; any value other than 1 or 2 returns before notifying or
            // storing.
            1 -> 1
            2 -> 0
            else -> null
        } ?: return
        // The key includes the mapped type, so audio and video bitrates are stored separately
        // instead of replacing each other.
        notifyListeners("BitrateChangedEvent-$trackType", BitrateChangedNotifier(event, trackType))
    }

    private fun handleDroppedFramesEvent(event: DroppedFramesEvent) {
        // Keyed by the event's simple class name, so each new event of this kind replaces the
        // stored one; the other single-key handlers work the same way.
        notifyListeners(event.javaClass.simpleName, DroppedFramesNotifier(event))
    }

    private fun handleDurationChangedEvent(event: DurationChangedEvent) {
        notifyListeners(event.javaClass.simpleName, DurationChangedNotifier(event))
    }

    private fun handleLoadControlEvent(event: LoadControlEvent) {
        notifyListeners(event.javaClass.simpleName, LoadControlNotifier(event))
    }

    /**
     * This when has no else branch, so it must match every engine state; READY becomes PLAYING or
     * PAUSED depending on playWhenReady.
     */
    private fun handlePlayStateChangedEvent(event: PlayStateChangedEvent) {
        val state = when (event.newPlaybackState) {
            PlayerState.BUFFERING -> SdkPlayerState.REBUFFERING
            PlayerState.READY -> when (event.playWhenReady) {
                true -> SdkPlayerState.PLAYING
                false -> SdkPlayerState.PAUSED
            }
            PlayerState.ENDED -> SdkPlayerState.FINISHED
            PlayerState.IDLE -> SdkPlayerState.STOPPED
        }
        notifyListeners(event.javaClass.simpleName, PlayerStateNotifier(state))
    }

    private fun handleSurfaceSizeChangedEvent(event: SurfaceSizeChangedEvent) {
        notifyListeners(event.javaClass.simpleName, SurfaceSizeNotifier(event))
    }

    private fun handleTracksChangedEvent(event: TracksChangedEvent) {
        // A null selection set ends the handler without notifying or storing anything.
        val trackSelections = event.trackSelections ?: return
        // Entries that are not BaseTrackSelection are skipped.
        for (selection in trackSelections.all) {
            if (selection is BaseTrackSelection) {
                val selectedFormat = selection.selectedFormat
                // A missing, non-audio or non-video MIME type skips the entry; for example
                // video/mp4 gives 0 and goes through VideoTrackNotifier.
                val trackType = toTrackType(selection.selectedFormat) ?: continue
                when (toTrackType(selection.selectedFormat)) {
                    // The key includes the track type, so each new selection replaces the stored
                    // entry for its type.
                    0 -> notifyListeners(
                        "TracksChangedEvent-$trackType",
                        VideoTrackNotifier(trackType, selectedFormat)
                    )
                    1 -> notifyListeners(
                        "TracksChangedEvent-$trackType",
                        AudioTrackNotifier(trackType, selectedFormat)
                    )
                }
            }
        }
    }

    private fun handleVideoFramesPerSecondChangedEvent(event: VideoFramesPerSecondChangedEvent) {
        notifyListeners(event.javaClass.simpleName, FramesPerSecondNotifier(event))
    }

    private fun handleVideoSizeChangedEvent(event: VideoSizeChangedEvent) {
        notifyListeners(event.javaClass.simpleName, VideoSizeNotifier(event))
    }

    /**
     * Notifies current listeners first, then overwrites any earlier notifier with the same key;
     * with no listeners the notifier is only stored.
     */
    private fun notifyListeners(eventKey: String, fn: (VideoDebugEventListener) -> Unit) {
        for (listener in videoDebugEventListeners) {
            fn(listener)
        }
        lastEvents[eventKey] = fn
    }

    /**
     * Classifies by container MIME type prefix, giving the listener track types 0 for video and 1
     * for audio; a null type or another prefix such as text/ gives null.
     */
    private fun toTrackType(format: Format): Int? =
        format.containerMimeType?.let { mimeType ->
            when {
                mimeType.startsWith("video/") -> 0
                mimeType.startsWith("audio/") -> 1
                else -> null
            }
        }
}
