/*
 * Boots the whole player SDK the way the app does, then checks which add-ons a session's
 * AddonManager carries, and in what order, for a live item and for an on-demand item. The flow is:
 * clear the SDK singleton, build the SDK configuration from a FacadeConfig, initialise the SDK
 * with a no-op OVP integration, and register DRM and idle the main looper. Then one AddonManager
 * per item is resolved from the session-scoped DI graph and initialiseSession is awaited.
 */
package com.sky.core.player.sdk.addon

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.core.config.PlayerConfigFactory
import com.selnelix.player.model.ConvivaConfig
import com.selnelix.player.model.FacadeConfig
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.core.DiHolder
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.injection2.VideoPlayerInjector
import com.sky.core.player.sdk.ovp.OvpIntegration
import com.sky.core.player.sdk.ui.VideoPlayerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkSessionAddonsTest {

    /**
     * None of these methods completes its callback. That is enough here, because the test builds
     * add-on managers but never requests a playout.
     */
    private val ovpIntegration = object : OvpIntegration {
        override fun loadPreview(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in PreviewPlayoutResponse, in Exception>) {}
        override fun loadLinear(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in LivePlayoutResponse, in Exception>) {}
        override fun loadVod(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in VodPlayoutResponse, in Exception>) {}
        override fun loadSingleLiveEvent(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in SingleLiveEventPlayoutResponse, in Exception>) {}
        override fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, timestamp: Long, callback: Completable<in Unit, in OvpException>) {}
        override fun reportStreamPosition(streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>) {}
        override fun stopSession() {}
    }

    /** The SDK is a process-wide singleton: each test starts from none, whatever ran before it. */
    @Before
    fun forgetTheSdkInstance() {
        // Reflection writes null into CoreSDK's static field named instance; set takes a null
        // receiver because the field is static.
        CoreSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun aSessionsAddonManagerFromTheSdkGraphHoldsTheAddonsTheAppConfigures() {
        // The app's configuration, as the player service makes it at start (FacadeInitTask's facade config:
        // Conviva, ads from the ad-smart settings, screen-record check on).
        val facadeConfig = FacadeConfig.create("DE", ConvivaConfig.from("1.0", "player", "key", "", true),
            { AdSmartConfig.defaultBuilder().build() }, true)
        // Turns the facade settings into the SDK configuration, with the application as context.
        val configuration = PlayerConfigFactory.createFacadeConfig(facadeConfig, RuntimeEnvironment.getApplication())
        val sdk = CoreSDK.getInstance()
        sdk.initialize(configuration, RuntimeEnvironment.getApplication(), ovpIntegration)
        // A session's add-on manager is keyed to the DRM device id, known once DRM is registered.
        sdk.ensureDrmRegistered(Completable<Unit, DrmError>({}, {}))
        // Runs whatever initialisation and DRM registration posted to the main thread; the empty
        // callbacks ignore both success and failure.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each call builds a fresh VideoPlayerView and injector over the SDK's current DI
        // container, which must exist by now or the !! throws. It then resolves the AddonManager
        // through its factory binding, passing AddonManagerArgs with the ignoring delegate and
        // empty maps.
        fun addonsOfSession(item: OvpSessionItem, type: ContentType): List<String> {
            val manager = VideoPlayerInjector(VideoPlayerView(activity), DiHolder.currentDi()!!).getSessionInjector(item)
                .direct.instance<AddonManagerArgs, AddonManager>(arg = AddonManagerArgs(IgnoringAddonManagerDelegate, null, emptyMap(), emptyMap()))
            return runBlocking {
                // Advertising is enabled here. The returned names keep the session's add-on order,
                // which the assertions below compare exactly.
                manager.initialiseSession(type, CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)).await()
            }.addons.map { it.name }
        }

        // Event boundaries are enforced on live sessions, the ad-break policy on on-demand ones; Adobe's media
        // tracking is on because the app ships its configuration (assets/adobe/ADBMobileConfig.json).
        assertEquals(
            listOf("eventBoundary", "conviva", "adobe", "externalDisplayAddon", "displayRecordDetector", "velnodex"),
            addonsOfSession(OvpSessionItem("channel-1", PlaybackType.Linear), ContentType.Linear)
        )
        // Compared with the live list, eventBoundary is gone and adBreakPolicy is appended after
        // velnodex; the five shared names keep their relative order.
        assertEquals(
            listOf("conviva", "adobe", "externalDisplayAddon", "displayRecordDetector", "velnodex", "adBreakPolicy"),
            addonsOfSession(OvpSessionItem("asset-1", PlaybackType.VOD), ContentType.Vod)
        )
    }
}
