/*
 * Connects player session callbacks to an injected EventBoundaryDetector and passes what it finds
 * on to the addon manager delegate. The addon accepts only Linear and LiveStb sessions. When a
 * session starts it registers itself as the detector's listener. It then feeds the detector
 * playback positions, "text" timed-metadata tags and ad-break starts and ends. Results come back
 * through the DetectorListener callbacks and are relayed to a weakly held delegate, and the
 * detector is reset when the session ends.
 */
package com.sky.core.player.sdk.addon.eventboundary

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.playout.CommonEventData
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import java.lang.ref.WeakReference

@Suppress("detekt:TooManyFunctions")
internal class EventBoundaryAddon(
    private val configuration: EventBoundaryConfiguration,
    private val injector: AddonDiModule,
) : Addon,
    AdEventListener,
    EventBoundaryDetector.DetectorListener {

    /**
     * Resolved lazily on first use, from arguments built from the configuration's enforcement flag
     * and maximum repeat period.
     */
    private val eventBoundaryDetector: EventBoundaryDetector by injector.di.instance(
        arg = EventBoundaryDetectorArgs(
            enforce = configuration.enableEventBoundaryEnforcement,
            maxRepeatPeriod = configuration.eventBoundaryMaxRepeatPeriod
        ),
    )

    private val scope: CoroutineScope by injector.di.instance(
        tag = "ASYNC_COROUTINE_SCOPE",
    )

    /**
     * Held weakly and possibly absent from DI; when it is missing or already collected, detector
     * callbacks are dropped silently.
     */
    private var delegate: WeakReference<out AddonManagerDelegate>? = injector
        .di
        .direct
        .instanceOrNull<WeakReference<AddonManagerDelegate>>()

    override val name: String get() = "eventBoundary"

    override fun onSessionStarted(contentResponse: PlaybackRequest, mediaItem: MediaItem?) {
        eventBoundaryDetector.addListener(listener = this)
    }

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        eventBoundaryDetector.updatePosition(position = currentTimeInMillis)
    }

    /**
     * Only the "text" tag reaches the detector; metadata without it is ignored.
     */
    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        val metadataText = timedMetaData.getTag("text")
        if (metadataText != null) {
            eventBoundaryDetector.processMetadata(metadata = metadataText)
        }
    }

    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean =
        when (sessionType) {
            ContentType.Linear,
            ContentType.LiveStb -> true

            else -> false
        }

    /**
     * The detector is reset on every session end, whatever the exit reason.
     */
    override fun sessionDidEnd(reason: PlayerExitReason) {
        eventBoundaryDetector.reset()
    }

    /**
     * Only the break's start and end reach the detector; the break data itself is not passed on.
     */
    override fun onAdBreakStarted(adBreak: AdBreakData) {
        eventBoundaryDetector.startAdBreak()
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        eventBoundaryDetector.endAdBreak()
    }

    override fun onBoundaryEventDetected(eventData: CommonEventData) {
        delegate?.get()?.onBoundaryEventDetected(eventData)
    }

    override fun onEventBoundaryError() {
        delegate?.get()?.onEventBoundaryError()
    }
}
