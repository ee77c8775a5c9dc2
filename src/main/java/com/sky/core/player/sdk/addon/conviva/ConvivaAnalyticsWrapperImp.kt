/*
 * Forwards player and ad events to the Conviva SDK through one video analytics session and one ad
 * analytics session, running the SDK calls on a dedicated HandlerThread that createSession starts.
 * The expected order is createSession, initVideoAnalytics, initAdAnalytics, then event calls, and
 * finally release. Because every SDK call goes through one handler queue, calls run in the order
 * they were posted. The class holds two pieces of state shared across calls: adInProgress and
 * lastReportedBitrate. Together they decide whether a metric is also sent to the ad session, and
 * which bitrate an ad session starts with.
 */
package com.sky.core.player.sdk.addon.conviva

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.conviva.sdk.ConvivaAdAnalytics
import com.conviva.sdk.ConvivaAnalytics
import com.conviva.sdk.ConvivaExperienceAnalytics
import com.conviva.sdk.ConvivaSdkConstants
import com.conviva.sdk.ConvivaVideoAnalytics
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import ij.ConvivaConfiguration
import com.sky.core.player.addon.common.DeviceContext
import ij.PodType
import org.kodein.di.DI
import org.kodein.di.instance

internal class ConvivaAnalyticsWrapperImp(
    configuration: ConvivaConfiguration,
    val isDebug: Boolean,
    di: DI,
) : ConvivaAnalyticsWrapper {

    /**
     * Resolved lazily from Kodein on first access, which happens the first time a posted block
     * reads context.
     */
    private val deviceContext: DeviceContext by di.instance()

    private var configuration: ConvivaConfiguration = configuration

    /**
     * Both are set together in createSession, and post reads only handler. Before createSession,
     * handler is null, so posted blocks run inline on the caller's thread.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    private var videoAnalytics: ConvivaVideoAnalytics? = null
    private var adAnalytics: ConvivaAdAnalytics? = null
    private val context: Context
        get() = deviceContext.context

    private companion object {

        /**
         * If adStarted runs before any reportBitrateChanged, the ad session receives -1 as its
         * bitrate.
         */
        private const val BITRATE_NOT_INITIALIZED = -1

        fun PodType.toConviva(): ConvivaSdkConstants.AdPlayer =
            when (this) {
                PodType.Main -> ConvivaSdkConstants.AdPlayer.CONTENT
                PodType.Separate -> ConvivaSdkConstants.AdPlayer.SEPARATE
            }

        fun AdIntegration.toConviva(): ConvivaSdkConstants.AdType =
            when (this) {
                AdIntegration.CSAI -> ConvivaSdkConstants.AdType.CLIENT_SIDE
                AdIntegration.SSAI -> ConvivaSdkConstants.AdType.SERVER_SIDE
            }
    }

    /**
     * Written and read only inside posted blocks. It becomes true in adStarted, and false in
     * adEnded, adSkipped, reportAdError and adBreakEnded.
     */
    private var adInProgress = false
    private var lastReportedBitrate = BITRATE_NOT_INITIALIZED

    // Runs the block on the analytics thread when one exists, otherwise on the calling thread
    private fun post(block: () -> Unit) {
        // Handler.post returns a non-null Boolean, so the elvis fallback runs the block inline
        // only when handler itself is null.
        handler?.post { block() } ?: block()
    }

    override fun createSession() {
        val thread = HandlerThread("ConvivaAnalyticsThread")
        thread.start()
        // The handler is created from the started thread's looper before anything is posted, so
        // the SDK init is the first message the thread runs.
        handler = Handler(thread.looper)
        handlerThread = thread
        post {
            if (isDebug) {
                ConvivaAnalytics.init(context, configuration.customer)
            } else {
                ConvivaAnalytics.init(context, configuration.customer)
            }
        }
    }

    override fun initVideoAnalytics(
        playerMetricsProvider: () -> Map<String, Any>,
    ) = post {
        // The callback lets the SDK pull player metrics on demand through playerMetricsProvider.
        videoAnalytics = ConvivaAnalytics.buildVideoAnalytics(context)
        videoAnalytics?.setCallback(VideoMetricsCallback(playerMetricsProvider))
    }

    override fun initAdAnalytics() = post {
        // videoAnalytics is read when this block runs, not when it is posted. Queue order
        // therefore matters: if this runs before initVideoAnalytics, the ad session is built with
        // null.
        adAnalytics = ConvivaAnalytics.buildAdAnalytics(context, videoAnalytics)
    }

    override fun adBreakStarted(adBreakData: AdBreakData) = post {
        // This only reports the break to the video session. adInProgress stays false until
        // adStarted.
        videoAnalytics?.reportAdBreakStarted(
            adBreakData.podType.toConviva(),
            adBreakData.insertion.type.toConviva()
        )

    }

    override fun adBreakEnded(adBreakData: AdBreakData) = post {
        videoAnalytics?.reportAdBreakEnded()
        adInProgress = false
    }

    override fun reportAdError(errorToReport: String, adData: Map<String, Any>) = post {
        adAnalytics?.reportAdError(errorToReport, adData)
        adInProgress = false
    }

    override fun adStarted(adInfo: Map<String, Any?>) = post {
        // The flag is set before reporting, so metrics posted after this block are mirrored to the
        // ad session.
        adInProgress = true
        adAnalytics?.let {
            it.reportAdLoaded(adInfo)
            it.reportAdStarted(adInfo)

            // The ad session is seeded with a playing state and the last known bitrate. Earlier
            // reportMetric calls skipped it, because adInProgress was false at that point.
            it.reportAdMetric(
                NativeConvivaKeys.PLAYBACK_METRIC_PLAYER_STATE,
                NativeConvivaKeys.PLAYER_STATE_PLAYING
            )

            // Report the last known bitrate to the ad session
            it.reportAdMetric(NativeConvivaKeys.PLAYBACK_METRIC_BITRATE, lastReportedBitrate)
        }
    }

    override fun adEnded() = post {
        adAnalytics?.reportAdEnded()
        adInProgress = false
    }

    override fun adSkipped() = post {
        adAnalytics?.reportAdSkipped()
        adInProgress = false
    }

    override fun updateMetadata(contentInfo: Map<String, Any>) = post {
        videoAnalytics?.setContentInfo(contentInfo)
    }

    override fun reportAdConfigData(adConfigData: Map<String, Any>) {
        // Empty maps are dropped. Non-empty ones become video session content info, the same path
        // as updateMetadata.
        if (adConfigData.isNotEmpty()) {
            updateMetadata(adConfigData)
        }
    }

    override fun reportAdPlaybackEvent(
        eventName: String,
        attributes: Map<String, Any>,
    ) = post {
        adAnalytics?.reportPlaybackEvent(eventName, attributes)
    }

    override fun reportMainPlaybackRequest(initialContentInfo: Map<String, Any>) = post {
        videoAnalytics?.reportPlaybackRequested(initialContentInfo)
    }

    override fun reportMainPlaybackEnded() = post {
        videoAnalytics?.reportPlaybackEnded()
    }

    override fun setPlayerInfo(playerInfo: Map<String, Any?>) = post {
        videoAnalytics?.setPlayerInfo(playerInfo)
    }

    override fun reportPlaybackError(errorMessage: String, isFatal: Boolean) = post {
        videoAnalytics?.reportPlaybackError(
            errorMessage,
            if (isFatal) {
                ConvivaSdkConstants.ErrorSeverity.FATAL
            } else {
                ConvivaSdkConstants.ErrorSeverity.WARNING
            }
        )
    }

    override fun reportPlaybackEvent(eventName: String, attributes: Map<String, Any>) = post {
        videoAnalytics?.reportPlaybackEvent(eventName, attributes)
    }

    override fun reportBitrateChanged(bitrate: Int) {
        // The bitrate is stored on the caller's thread before the metric is posted, so a later
        // adStarted can replay it. For example, reportBitrateChanged(3000000) stores 3000000 and
        // sends it to the video session, and also to the ad session if an ad is playing.
        lastReportedBitrate = bitrate
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_BITRATE, lastReportedBitrate)
    }

    override fun reportDroppedFrames(count: Int) {
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_DROPPED_FRAMES_COUNT, count)
    }

    override fun userWaitStarted() = post {
        videoAnalytics?.reportPlaybackEvent(NativeConvivaKeys.USER_WAIT_STARTED, null)
    }

    override fun userWaitEnded() = post {
        videoAnalytics?.reportPlaybackEvent(NativeConvivaKeys.USER_WAIT_ENDED, null)
    }

    override fun reportPlayerState(playerState: String) {
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_PLAYER_STATE, playerState)
    }

    override fun reportSeekStarted(position: Long) {
        // toInt keeps only the low 32 bits, so a position above 2147483647 wraps around.
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_SEEK_STARTED, position.toInt())
    }

    override fun reportSeekEnded(position: Long) {
        reportMetric(NativeConvivaKeys.PLAYBACK_METRIC_SEEK_ENDED, null)
    }

    override fun reportMetric(key: String, value: Any?) = post {
        // The ad session receives a metric only while an ad is in progress. The video session
        // always receives it.
        if (adInProgress) {
            adAnalytics?.reportAdMetric(
                key, value
            )
        }
        videoAnalytics?.reportPlaybackMetric(
            key, value
        )
    }

    override fun release() {
        // Teardown is posted like any event, so it runs after every block queued before it: ad
        // session first, then video session, then the SDK.
        post {
            adAnalytics?.release()
            videoAnalytics?.release()
            ConvivaAnalytics.release()
        }
        // quitSafely() lets messages already in the queue run first, so the release calls above
        // run on the analytics thread after events posted earlier.
        handlerThread?.quitSafely()
    }

    /**
     * When the SDK calls update(), the metric read is posted rather than run directly, so
     * playerMetricsProvider runs on the analytics thread whenever a handler exists.
     */
    private inner class VideoMetricsCallback(
        private val playerMetricsProvider: () -> Map<String, Any>,
    ) : ConvivaExperienceAnalytics.ICallback {

        override fun update() {
            post(UpdateMetricsAction(playerMetricsProvider))
        }

        fun update(data: String?) {
        }
    }


    private inner class UpdateMetricsAction(private val playerMetricsProvider: () -> Map<String, Any>) :
        () -> Unit {

        override fun invoke() {
            // Each key/value pair from the provider is reported as a separate playback metric on
            // the video session current at invoke time.
            playerMetricsProvider().forEach { metric ->
                videoAnalytics?.reportPlaybackMetric(metric.key, metric.value)
            }
        }
    }
}
