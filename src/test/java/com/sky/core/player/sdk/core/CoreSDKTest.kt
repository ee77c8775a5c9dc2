/*
 * Tests CoreSDK, a process-wide singleton, with an OVP integration that records its calls: each
 * load appends its kind and content id to a list that the tests check. The instance field is
 * cleared by reflection before each test, so initialisation starts over each time. The DRM tests
 * register, license, unregister and release against the player framework's process-wide DRM
 * session. They idle the main looper after each call so that callbacks run, and they read private
 * fields by reflection to see which clients still hold the DRM. The last test starts a full
 * session, waits for the background playout, then raises a boundary event and checks what the
 * listener gets.
 */
package com.sky.core.player.sdk.core

import android.app.Application
import android.content.Context
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovp.OvpIntegration
import com.sky.core.player.sdk.ovp.SessionOperations
import org.junit.Assert.assertEquals
import com.sky.core.player.sdk.drm.DrmConfiguration
import com.sky.playerframework.player.coreplayer.drm.DrmFactory
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.os.Looper
import com.sky.core.player.sdk.exception.DrmError
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.FragmentActivity
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.robolectric.Robolectric
import org.junit.Before
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.data.EventData
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.di.PlaybackState
import com.sky.core.player.sdk.di.PlayerEventListener
import com.sky.core.player.sdk.di.SessionController
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.time.SeekableTimeRange
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreSDKTest {

    /**
     * Entries appear in the order the integration's load methods are called.
     */
    private val loaded = mutableListOf<String>()

    /**
     * The load methods record their calls but never call back, so no playout response ever
     * arrives. Bookmark, stream position and stop do nothing.
     */
    private val ovpIntegration = object : OvpIntegration {
        override fun loadPreview(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in PreviewPlayoutResponse, in Exception>) {
            loaded += "preview:" + sessionItem.contentId
        }
        override fun loadLinear(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in LivePlayoutResponse, in Exception>) {
            loaded += "linear:" + sessionItem.contentId
        }
        override fun loadVod(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in VodPlayoutResponse, in Exception>) {
            loaded += "vod:" + sessionItem.contentId
            // A queued pass in the metadata's userInfo adds a pass entry right after the vod
            // entry, which the session test looks for.
            metadata?.userInfo?.get("queuedPass")?.let { loaded += "pass:$it" }
        }
        override fun loadSingleLiveEvent(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in SingleLiveEventPlayoutResponse, in Exception>) {
            loaded += "sle:" + sessionItem.contentId
        }
        override fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, timestamp: Long, callback: Completable<in Unit, in OvpException>) {}
        override fun reportStreamPosition(streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>) {}
        override fun stopSession() {}
    }

    /** The SDK is a process-wide singleton: each test starts from none, whatever ran before it. */
    @Before
    fun forgetTheSdkInstance() {
        // The field is static, so null is passed as the receiver, and null is stored as its value.
        CoreSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun initializeBindsTheConfigurationAndPlaysOutThroughTheAppsOvpIntegration() {
        val configuration = appConfiguration()

        // The arguments are the configuration, the application context and the recording OVP
        // integration. The resulting container is read back from DiHolder.
        CoreSDK.getInstance().initialize(configuration, RuntimeEnvironment.getApplication(), ovpIntegration)

        val di = DiHolder.currentDi()!!
        // The container hands back the very configuration object passed in.
        assertSame(configuration, di.direct.instance<PlayerConfiguration>())
        val ovp: SessionOperations = di.direct.instance()
        // SessionOperations routes by playback type: VOD goes to loadVod and Linear to loadLinear,
        // as the recorded list shows.
        ovp.download(OvpSessionItem("asset-1", PlaybackType.VOD), null, Completable<PlayoutResponse, Exception>({}, {}))
        ovp.download(OvpSessionItem("channel-2", PlaybackType.Linear), null, Completable<PlayoutResponse, Exception>({}, {}))
        assertEquals(listOf("vod:asset-1", "linear:channel-2"), loaded)
    }

    @Test
    fun createsAPlayerControllerForEachViewOfAnActivity() {
        val sdk = initialisedSdk()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val first = sdk.createPlayerController(VideoPlayerView(activity), null)
        val second = sdk.createPlayerController(VideoPlayerView(activity), null)

        // Each call makes a new controller, even for two views of the same activity.
        assertNotSame(first, second)
    }

    @Test
    fun registersDrmWithTheAppsOvpIntegration() {
        val sdk = initialisedSdk()
        val results = mutableListOf<Any>()

        sdk.ensureDrmRegistered(Completable<Unit, DrmError>({ results += "registered" }, { results += it }))
        // Registration finishes through the main looper, so the looper is idled before the results
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any>("registered"), results)
        assertTrue(sdk.isRegistered)
    }

    @Test
    fun aLicenceFetchedAfterRegistrationActivatesTheDrmUntilUnregisteredAndReleaseEndsTheRegistration() {
        val sdk = initialisedSdk()
        val results = mutableListOf<Any>()
        sdk.ensureDrmRegistered(Completable<Unit, DrmError>({}, { results += it }))
        shadowOf(Looper.getMainLooper()).idle()
        // A completed registration leaves a non-empty DRM device id.
        assertTrue(sdk.drmDeviceId.isNotEmpty())

        sdk.fetchLicense("user", "licence-token", Completable<Unit, DrmError>({ results += "licensed" }, { results += it }))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sdk.isDrmActive)
        sdk.unregister(Completable<Unit, DrmError>({ results += "unregistered" }, { results += it }))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sdk.isDrmActive)
        // After unregistering, at least one of the SDK's registration and activation clients still
        // holds the DRM.
        assertTrue(sdkDrmClients().any { it in drmHolders() })
        // release adds nothing to results; the only entries are the ones from licensing and
        // unregistering.
        sdk.release()

        assertEquals(listOf<Any>("licensed", "unregistered"), results)
        // The DRM shuts down once nothing holds it; other holders (a download, another test's) may keep it up.
        assertEquals(emptyList<String>(), sdkDrmClients().filter { it in drmHolders() })
    }

    /** What holds the player framework's process-wide DRM now, by reference id. */
    private fun drmHolders(): Set<String> {
        // The player framework's DrmManager singleton is fetched by reflection, together with its
        // private set of active references.
        val manager = Class.forName("com.sky.playerframework.player.coreplayer.drm.DrmManager")
            .getDeclaredMethod("getInstance", Context::class.java).apply { isAccessible = true }
            .invoke(null, RuntimeEnvironment.getApplication())
        val holders = manager.javaClass.getDeclaredField("activeReferences").apply { isAccessible = true }.get(manager)
        // Each holder is turned into its text, so it can be matched against the client ids.
        return (holders as Set<*>).map { it.toString() }.toSet()
    }

    /** The reference ids of the DRM session's registration and activation clients, which the SDK drives. */
    private fun sdkDrmClients(): List<String> {
        // DrmFactory hands out the process-wide DRM session, and both request fields are read by
        // name.
        val session = DrmFactory().getDrmInstance(RuntimeEnvironment.getApplication())
        return listOf("initializeRequest", "activateRequest").map {
            session.javaClass.getDeclaredField(it).apply { isAccessible = true }.get(session).toString()
        }
    }

    @Test
    fun configuresTheDrmSessionWithTheGivenShutdownDelay() {
        val sdk = initialisedSdk()
        // The DRM session is the player framework's process-wide one: its configuration goes back after.
        val session = DrmFactory().getDrmInstance(RuntimeEnvironment.getApplication())
        // Kept so that the shared session's configuration is put back whatever the assertion does.
        val before = session.config
        try {
            // The third argument, 600, is the shutdown delay in seconds that the session's config
            // then reports.
            sdk.configureDrm(DrmConfiguration("downloads", null, 600))

            assertEquals(600, session.config.shutdownDelaySeconds)
        } finally {
            session.config = before
        }
    }

    @Test
    fun aSessionPlaysOutWithTheAppsMetadataAndHandsTheProgrammeBoundaryToItsListener() {
        val sdk = initialisedSdk()
        // A session's add-ons start before its playout, keyed to the DRM device id that registration gives.
        sdk.ensureDrmRegistered(Completable<Unit, DrmError>({}, {}))
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<EventData>()
        // Only onPlayerEvent records anything; every other callback is empty.
        val listener = object : PlayerEventListener {
            override fun onBitrateChanged(bitrateInKbps: Int) {}
            override fun onError(error: OvpException) {}
            override fun onPlayerError(playerError: PlayerError) {}
            override fun onException(exception: PlaybackDrmError) {}
            override fun onPinRequired(sessionItem: SessionItemWrapper, requiredInfo: PinRequiredInfo, pinCallbacks: PinCallbacks) {}
            override fun onStateChanged(state: PlaybackState) {}
            override fun onTrackChanged(timeRange: SeekableTimeRange) {}
            override fun onReady() {}
            override fun onBufferingChanged(percentFull: Int) {}
            override fun onDurationChanged(duration: Long) {}
            override fun onSeekCompleted(position: Long) {}
            override fun onPlayerEvent(eventData: EventData) { events += eventData }
        }
        // The queued pass entry reaches loadVod in the metadata's userInfo, as the loaded list
        // checks.
        val metadata = SessionMetadata(
            mediaItem = VodMetadata(),
            clientAdsConfig = null,
            measurementIds = emptyMap(),
            queuedPasses = mapOf("queuedPass" to "month-pass"),
        )

        // The session is started with default options, this metadata and the recording listener.
        val session = sdk.createPlayerController(VideoPlayerView(activity), null)
            .startSession(OvpSessionItem("asset-3", PlaybackType.VOD), SessionOptions(), metadata, listener, emptyList())
        // The playout is requested from the session's background scope.
        val deadline = System.currentTimeMillis() + 5000
        // The loop runs for up to 5 s, sleeping 20 ms and idling the main looper on each pass,
        // until both the vod entry and the pass entry are recorded.
        while (loaded.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        (session as SessionController).onBoundaryEventDetected(CommonEventData(presentId = "programme-4", programmeRating = "12"))
        shadowOf(Looper.getMainLooper()).idle()

        // The vod entry comes before the pass entry, and no other loads happened.
        assertEquals(listOf("vod:asset-3", "pass:month-pass"), loaded)
        assertEquals(listOf("programme-4" to "12"), events.map { it.presentId to it.programmeRating })
    }

    /**
     * A minimal configuration, built from client information and application data only.
     */
    private fun appConfiguration() = PlayerConfiguration.Builder(ClientInformation("NOWTV", PropositionType.Nowtv, "GB"))
        .setApplicationData(ApplicationData("app", "1.0", "bundle", "1"))
        .build()

    /** The SDK as the app's player service has it after start: initialised with the app's OVP integration. */
    private fun initialisedSdk() = CoreSDK.getInstance().also {
        // Each test that needs the SDK goes through this, so each one initialises it with the same
        // configuration and the same recording integration.
        it.initialize(appConfiguration(), RuntimeEnvironment.getApplication(), ovpIntegration)
    }
}
