/*
 * Drives the SDK's session controller end to end under Robolectric, with a fake OVP integration
 * and a fake event listener that record what reaches them into lists and counters shared by all
 * tests. Each test clears the SDK singleton first. startSession then initialises the SDK,
 * registers DRM, builds a player controller on a view in a fresh activity, starts a session and
 * polls until the test's condition holds. Each test then acts on the session or controller and
 * checks what was recorded. The main looper is idled after every action so that work posted to it
 * has run before the assertions read the recorders.
 */
package com.sky.core.player.sdk.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.DownloadResponse
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.ovp.OvpIntegration
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionControllerTest {

    /**
     * Content ids of the VOD playout requests, in order. A non-empty list is the sign, used by
     * startSession's callers, that the session has got as far as requesting its playout.
     */
    private val loaded = mutableListOf<String>()

    /**
     * None of the loads ever calls its callback, so no playout response comes from here; the tests
     * only check that the request was made and that stopSession was called.
     */
    private val ovpIntegration = object : OvpIntegration {
        override fun loadPreview(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in PreviewPlayoutResponse, in Exception>) {}
        override fun loadLinear(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in LivePlayoutResponse, in Exception>) {}
        override fun loadVod(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in VodPlayoutResponse, in Exception>) {
            loaded += sessionItem.contentId
        }
        override fun loadSingleLiveEvent(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in SingleLiveEventPlayoutResponse, in Exception>) {}
        override fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, timestamp: Long, callback: Completable<in Unit, in OvpException>) {}
        override fun reportStreamPosition(streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>) {}
        // stoppedPlayouts is declared further down, but it is only read when this method runs, by
        // which time construction has finished.
        override fun stopSession() { stoppedPlayouts++ }
    }

    /**
     * Player error codes, with errorMessages holding the matching message at the same index.
     */
    private val errors = mutableListOf<String>()
    private val errorMessages = mutableListOf<String?>()
    private val responses = mutableListOf<PlayoutResponse>()

    /**
     * Records player errors, playout responses, control and lifecycle events into heard, and
     * counts onStarted. All other callbacks are ignored.
     */
    private val listener = object : PlayerEventListener {
        override fun onBitrateChanged(bitrateInKbps: Int) {}
        override fun onError(error: OvpException) {}
        override fun onPlayerError(playerError: PlayerError) {
            errors += playerError.commonPlayerError.code
            errorMessages += playerError.message
        }
        override fun onException(exception: PlaybackDrmError) {}
        override fun onPinRequired(sessionItem: SessionItemWrapper, requiredInfo: PinRequiredInfo, pinCallbacks: PinCallbacks) {}
        override fun onStateChanged(state: PlaybackState) {}
        override fun onTrackChanged(timeRange: SeekableTimeRange) {}
        override fun onReady() {}
        override fun onBufferingChanged(percentFull: Int) {}
        override fun onDurationChanged(duration: Long) {}
        override fun onSeekCompleted(position: Long) {}
        override fun onPlayerEvent(eventData: EventData) {}
        override fun onPlayoutResponse(playoutResponse: PlayoutResponse) { responses += playoutResponse }
        override fun onMuteChanged(muted: Boolean) { heard += "muted:$muted" }
        override fun onAudioTrackSelected(index: Int) { heard += "audio:$index" }
        override fun onSubtitleTrackSelected(index: Int) { heard += "subtitles:$index" }
        override fun onSessionStopping() { heard += "stopping" }
        override fun onSessionEnded() { heard += "ended" }
        override fun onStarted() { starts++ }
    }

    /**
     * Order-sensitive log of control and lifecycle events; the controls test asserts the exact
     * sequence.
     */
    private val heard = mutableListOf<String>()
    private var stoppedPlayouts = 0
    private var starts = 0
    /**
     * Both of these are set only by startSession; a test that reads them before calling it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: com.sky.core.player.sdk.playerController.SessionController
    private lateinit var session: Playback

    /** The SDK is a process-wide singleton: each test starts from none, whatever ran before it. */
    @Before
    fun forgetTheSdkInstance() {
        // Sets the private static field to null, using a null receiver because it is static, so
        // that the next getInstance builds a new SDK.
        CoreSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun theConfiguredExternalDisplayAddonWatchesFromTheSessionStartAndStopsPlaybackOnAnHdmiDisplay() {
        // Waiting for the VOD load request means the session is running before the display event
        // arrives.
        val activity = startSession(OvpSessionItem("asset-5", PlaybackType.VOD)) { loaded.isNotEmpty() }

        // The broadcast reports an HDMI display as plugged in. Idling the looper delivers it to
        // the registered receivers.
        activity.sendBroadcast(Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("asset-5"), loaded)
        // Only the text before the first colon is compared, so a code "EDD:3" maps to "EDD", and a
        // code with no colon is compared whole.
        assertEquals(listOf("EDD"), errors.map { it.substringBefore(':') })
    }

    @Test
    fun aDownloadedItemPlaysOutFromItsStoredStreamWithoutThePlayoutServiceUpToThePlayersLicenceCheck() {
        // This test waits for an error rather than a load, because no OVP load is expected for a
        // downloaded item.
        startSession(DownloadSessionItem("file:///downloads/asset-6/index.mpd", 7L, "asset-6", DrmType.None)) { errors.isNotEmpty() }

        // single() fails the test if there is no playout response or more than one.
        val response = responses.single() as DownloadResponse
        assertEquals("file:///downloads/asset-6/index.mpd", response.session.streamUrl)
        assertEquals(7L, response.recordId)
        assertEquals(emptyList<String>(), loaded)
        // The stream goes to the player engine, whose NexPlayer needs its licence: the check stays in force and
        // its refusal reaches the app as the session's player error.
        assertEquals(listOf("Failed to create player engine"), errors.map { it.substringBefore(':') })
        // orEmpty turns a null message into "", so a missing message counts as false instead of
        // throwing.
        assertEquals(listOf(true), errorMessages.map { "NexPlayer license" in it.orEmpty() })
    }

    @Test
    fun theAppsControlsReachTheSessionAndEndingItStopsItsPlayoutSession() {
        // Each control below is delivered to the listener, which appends it to heard in call
        // order.
        startSession(OvpSessionItem("asset-7", PlaybackType.VOD)) { loaded.isNotEmpty() }

        session.isMuted = true
        session.selectAudioTrack(1)
        session.selectSubtitleTrack(2)
        controller.endSession()
        // Ending runs asynchronously, so the test polls until the "ended" event has been heard.
        waitFor { "ended" in heard }

        assertEquals(listOf("asset-7"), loaded)
        // stopSession on the OVP must have been called exactly once for this session.
        assertEquals(1, stoppedPlayouts)
        assertEquals(listOf("muted:true", "audio:1", "subtitles:2", "stopping", "ended"), heard)
    }

    @Test
    fun endingTheSessionDoesNotStartItAgain() {
        // starts counts onStarted calls; it must still be 1 after the session ends.
        startSession(OvpSessionItem("asset-9", PlaybackType.VOD)) { loaded.isNotEmpty() }

        controller.endSession()
        waitFor { "ended" in heard }

        assertEquals(1, starts)
    }

    @Test
    fun theAppsAdListenersHearThatTheAddOnsReleasedTheSsaiSession() {
        // Only onSSAISessionReleased is overridden, so the other AdEventListener methods must have
        // default bodies.
        var released = 0
        val adListener = object : AdEventListener {
            override fun onSSAISessionReleased() { released++ }
        }
        startSession(OvpSessionItem("asset-8", PlaybackType.VOD), listOf(adListener)) { loaded.isNotEmpty() }

        // The add-ons report the release to their delegate, the session.
        (session as SessionController).onSSAISessionReleased()
        // Idling the looper lets the release reach the app's ad listeners before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, released)
    }

    @Test
    fun anAdBreakReachedAfterAForwardSeekReachesTheAppsAdListeners() {
        val started = mutableListOf<String?>()
        val adListener = object : AdEventListener {
            override fun onAdBreakStarted(adBreak: AdBreakData) { started += adBreak.identifier }
        }
        startSession(OvpSessionItem("asset-9", PlaybackType.VOD), listOf(adListener)) { loaded.isNotEmpty() }
        // The break starts at 600_000 ms and lasts 15_000 ms, so it ends at 615_000 ms.
        val midRoll = AdBreakData.Original(
            identifier = "break600000",
            ads = listOf(AdData("ad", "ad600000", null, 15_000, status = AdStatus.Unwatched, positionWithinAdBreak = null)),
            totalDuration = 15_000,
            positionWithinStream = AdPosition(1, 1, AdBreakType.MidRoll),
            playerType = AdBreakMode.Main,
            streamType = AdPlacement.InStream,
            startTime = 600_000,
            eventSource = AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex),
        )

        // The user seeks forward past the break, which starts before any position update arrives.
        session.seek(60_000)
        // Seeking from 60_000 ms to 660_000 ms jumps over the break's start at 600_000 ms and
        // lands 45_000 ms past its end, before any position update has reported where playback is.
        session.seek(660_000)
        (session as SessionController).onAdBreakStarted(midRoll)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<String?>("break600000"), started)
    }

    /** Starts a session the way the app does, after DRM registration, and waits until [done]. */
    private fun startSession(item: SessionItemWrapper, adListeners: List<AdEventListener> = emptyList(), done: () -> Boolean): FragmentActivity {
        // The smallest configuration the SDK is initialised with here: client information plus
        // application data.
        val configuration = PlayerConfiguration.Builder(ClientInformation("NOWTV", PropositionType.Nowtv, "GB"))
            .setApplicationData(ApplicationData("app", "1.0", "bundle", "1"))
            .build()
        // Because the singleton was cleared, this returns a fresh instance, which is then bound to
        // the fake OVP integration.
        val sdk = CoreSDK.getInstance()
        sdk.initialize(configuration, RuntimeEnvironment.getApplication(), ovpIntegration)
        // The DRM callbacks do nothing. Idling the looper lets the registration work run before
        // the session starts.
        sdk.ensureDrmRegistered(Completable<Unit, DrmError>({}, {}))
        shadowOf(Looper.getMainLooper()).idle()
        // A FragmentActivity taken through its lifecycle hosts the player view.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        controller = sdk.createPlayerController(VideoPlayerView(activity), null)
        // startSession returns the Playback that the tests drive directly, and wires this test's
        // listener and ad listeners into it.
        session = controller.startSession(item, SessionOptions(), null, listener, adListeners)
        // The playout is requested once the add-ons have started their session.
        waitFor(done)
        return activity
    }

    /**
     * Polls for up to 5 s, sleeping 20 ms between checks so background threads can progress, and
     * idles the main looper each time so that work they posted there runs. A timeout does not
     * throw; the caller's assertions report it.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A last idle runs anything posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
