/*
 * Connects the player's session, playback and ad callbacks to a NielsenSessionTracker. Session
 * start loads content metadata and starts play, while pauses and ad starts stop the tracker.
 * Content and ad positions are rounded to whole seconds and sent only when they move at least one
 * second from the last value sent, with a separate anchor field for each. Content positions also
 * pass through convertPosition, which for live types sends the seconds elapsed since the segment
 * start or the current epoch seconds. initialise should run first so that playbackType is set;
 * otherwise positions are converted as VOD.
 */
package com.sky.core.player.sdk.addon.nielsen

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.AddonSessionCreationError
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.KotlinDateProvider
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.di.AddonDiModule
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToLong
import kotlin.time.ExperimentalTime
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

@OptIn(ExperimentalTime::class)
internal class NielsenAddon(
    private val configuration: NielsenConfiguration,
    private val enableReporting: Boolean,
    advertisingStrategy: AdInsertionMode,
    private val injector: AddonDiModule
) : Addon, AdEventListener {

    override val name: String = "nielsen"
    /**
     * A tracker already held by the configuration is reused; otherwise one is resolved from the DI
     * container using the app metadata. This runs on the first getTracker call, which is why it
     * can read reporter even though reporter is declared further down.
     */
    private val trackerLazy: Lazy<NielsenSessionTracker> = lazy {
        configuration.tracker ?: run {
            val directDi = injector.direct
            // Null values carry nothing to the SDK, so only the set entries are handed on.
            val map = reporter.appMetadata(enableReporting).entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
            val invoked: NielsenSessionTracker =
                directDi.instance<Map<String, String>, NielsenSessionTracker>(arg = map)
            invoked
        }
    }
    private val deviceContext: DeviceContext by injector.di.instance()
    private val kotlinDateProvider: KotlinDateProvider by injector.di.instance()
    private val reporter = NielsenMetadataBuilder(
        configuration = configuration,
        deviceContext = deviceContext,
        advertistingStrategy = advertisingStrategy
    )
    /**
     * Holds the latest content position in whole seconds, including moves that were too small to
     * be reported.
     */
    private var playheadSeconds = 0L
    private var lastReportedSecond = 0L
    private var metadata: Map<String, String?>? = null
    /**
     * This anchor is never reset between ads. A new ad starting at 0 after one that reached 15
     * therefore reports at once, because the difference is 15.
     */
    private var lastAdPositionSecond = 0L
    /**
     * Stays null until initialise runs, and convertPosition then treats the content as Vod.
     */
    private var playbackType: ContentType? = null
    private var contentStartTime: Long? = null

    /**
     * Property initialisers and init blocks run in textual order, so reporter and the DI-backed
     * fields are set before the tracker can be built here.
     */
    init {
        val persistTracker = shouldWrapperPersist()
        if (persistTracker) {
            configuration.tracker = getTracker()
        }
    }

    override fun updateAssetMetaData(item: MediaItem?) {
        updateContentStart(item)
    }

    override fun initialise(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?
    ): Boolean {
        this.playbackType = playbackType
        return when (playbackType) {
            // Download and Preview return false; every other content type returns true.
            ContentType.Download, ContentType.Preview -> false
            else -> {
                true
            }
        }
    }

    override fun nativePlayerWillPlay() {
        // Reports the last known playhead without the one-second check, so playback resumes at the
        // current position.
        reportPlayhead()
    }

    override fun sessionWillStart(item: MediaItem?, errors: MutableList<AddonSessionCreationError>) {
        updateContentStart(item)
        metadata = reporter.contentMetadata(item)
        // play is called before the content metadata is loaded.
        getTracker().play(reporter.contentNameMetadata(item))
        val contentMetadata = metadata
        if (contentMetadata != null) {
            getTracker().loadMetadata(contentMetadata)
        }
    }

    override fun nativePlayerWillPause() {
        getTracker().stop()
    }

    override fun playbackCurrentTimeChanged(position: Long, currentTimeWithoutSSAIinMillis: Long?) {
        // Rounds to the nearest second: 2499 ms gives 2 and 2500 ms gives 3.
        val positionSeconds = position.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
        playheadSeconds = positionSeconds
        // abs also catches backward seeks. If the last value sent was 10 and the new position is
        // 9, a report is sent.
        if (abs(positionSeconds - lastReportedSecond) >= 1L) {
            reportPlayhead()
            lastReportedSecond = positionSeconds
        }
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        when (reason) {
            // Only a Finished exit ends the session; every other reason just stops the tracker.
            PlayerExitReason.Finished -> getTracker().endSession()
            else -> getTracker().stop()
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        // The ad metadata loaded in onAdStarted is replaced with the content metadata before the
        // playhead resumes.
        val contentMetadata = metadata
        if (contentMetadata != null) {
            getTracker().loadMetadata(contentMetadata)
        }
        reportPlayhead()
    }

    override fun onAdEnded(adData: AdData, adBreak: AdBreakData) {
        getTracker().stop()
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: AdData,
        adBreak: AdBreakData
    ) {
        val adPositionSeconds = adPosition.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
        if (abs(adPositionSeconds - lastAdPositionSecond) >= 1L) {
            // Ad positions go to the tracker as raw seconds, without convertPosition.
            getTracker().updatePlayhead(adPositionSeconds)
            lastAdPositionSecond = adPositionSeconds
        }
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        val tracker = getTracker()
        // Stops the content measurement before switching the tracker to the ad's metadata.
        tracker.stop()
        tracker.loadMetadata(reporter.adMetadata(adData))
    }

    private fun updateContentStart(item: MediaItem?) {
        when (item) {
            is Programme -> contentStartTime = item.currentContentSegmentEpochStartTimeInSeconds
            else -> Unit
        }
    }

    // Live streams report the seconds elapsed since the segment start (or wall-clock time for
    // single live events); everything else reports the playhead itself.
    private fun convertPosition(positionSeconds: Long): Long {
        val contentType = playbackType ?: ContentType.Vod
        return when (contentType) {
            ContentType.Download,
            ContentType.Vod,
            ContentType.VodStb,
            ContentType.FullEventReplay,
            ContentType.Clip,
            ContentType.Preview -> positionSeconds.seconds.toDouble(DurationUnit.SECONDS).roundToLong()

            ContentType.Linear,
            ContentType.LiveStb -> {
                val startTime = contentStartTime
                if (startTime != null) {
                    // Example: if now is 10400 ms, that is 10 s; with a start of 4 this sends 6. A
                    // start time in the future is clamped to 0.
                    max(kotlinDateProvider.now().time.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong() - startTime, 0L)
                } else {
                    positionSeconds.seconds.toDouble(DurationUnit.SECONDS).roundToLong()
                }
            }

            // Sends the current epoch second and ignores positionSeconds.
            ContentType.SingleLiveEvent -> kotlinDateProvider.now().time.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
        }
    }

    private fun getTracker(): NielsenSessionTracker {
        return trackerLazy.value
    }

    private fun reportPlayhead() {
        val reportedPosition = convertPosition(playheadSeconds)
        getTracker().updatePlayhead(reportedPosition)
    }
}
