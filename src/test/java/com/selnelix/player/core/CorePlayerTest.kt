package com.selnelix.player.core

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.contract.PlayerProvider
import com.selnelix.player.listeners.DefaultPlayerListener
import com.selnelix.ovp.OvpCommonException
import com.selnelix.ovp.OvpPlaybackParams
import com.selnelix.ovp.OvpResultCallback
import com.selnelix.ovp.OvpSessionApi
import com.selnelix.player.model.ContentIdType
import com.selnelix.player.model.QueuedPassData
import com.selnelix.player.model.ConvivaConfig
import com.selnelix.player.model.FacadeConfig
import com.selnelix.player.model.error.OvpError
import com.selnelix.player.model.PlaybackState
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.PlayerSessionMetadata
import com.selnelix.player.sps.idleMainUntil
import com.selnelix.player.sps.ovpSessionOver
import com.selnelix.player.sps.spsManagerOn
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.vault.cipher.ShadowKeyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.sps.LocalSpsServer

/** The engine path: the player view loads a channel through the player service and the SDK, which asks the app's SPS session for its playout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowKeyManager::class])
class CorePlayerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = LocalSpsServer()
    private val seen = mutableListOf<String>()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aChannelLoadedInThePlayerViewPlaysOutThroughThePlayerServiceAndSps() {
        // The player service is built once per process, on the SDK of that moment; the player view asks the SDK's
        // process-wide instance, which tests before this one may have replaced: make it the service's own again.
        CoreSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, sdkOfThePlayerService())
        val manager = spsManagerOn(server, app)
        val sps = ovpSessionOver(manager, app)
        // The app's OVP session API, noting the playout the SDK asks it for and what SPS answers.
        val ovp = object : OvpSessionApi by sps {
            override fun requestPlaybackParams(contentId: String, source: String?, isLive: Boolean, passData: QueuedPassData?,
                                               callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>) =
                sps.requestPlaybackParams(contentId, source, isLive, passData, object : OvpResultCallback<OvpPlaybackParams, OvpCommonException> {
                    override fun onSuccess(item: OvpPlaybackParams) { seen += "playout " + item.session.streamUrl.substringAfter("/cdn1/"); callback.onSuccess(item) }
                    override fun onError(error: OvpCommonException) { seen += "refused " + error.statusCode; callback.onError(error) }
                })
        }
        // What FacadeInitTask and the DRM start-up do: the player service on the app's OVP session API.
        val service = PlayerProvider.player
        service.start(app, FacadeConfig.create("DE", ConvivaConfig.from("1.0", "player", "key", "", true),
            { AdSmartConfig.defaultBuilder().build() }, false), ovp)
        service.setEventListener { seen += "drm " + it.isSuccessful }
        shadowOf(Looper.getMainLooper()).idle()
        // The JS side asks for the device id at start (RNDeviceIdentifierModule.getDeviceID).
        seen += "device " + service.reset().blockingGet().isNotEmpty()

        val player = CorePlayer(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        player.addListener(object : DefaultPlayerListener() {
            override fun onPlayStateChanged(playState: PlaybackState) { seen += playState.name }
            override fun onError(error: OvpError?) { seen += "error " + error }
        })
        manager.saveWebOAuthToken("web-token-of-anna")
        player.load(PlayerParams.builder().setVideoType(PlayerContentType.LINEAR_OTT).setContentId("channel-7")
            .setOvpType(ContentIdType.ASSET_ID).setUrl("").setPlayerSessionMetadata(PlayerSessionMetadata()).build(),
            { seen += "failed " + it.message }, emptyMap(), null)
        idleMainUntil { seen.size >= 4 }

        // The engine (NexPlayer) then needs its licence, which stays in force: playback goes no further here.
        assertEquals(listOf("drm true", "device true", "WAITING_FOR_CONTENT", "playout live/channel-7/manifest.mpd"), seen)
    }

    private fun sdkOfThePlayerService(): Any {
        val facade = PlayerProvider.player
        val module = facade.javaClass.getDeclaredField("module").apply { isAccessible = true }.get(facade)
        val gateway = (module.javaClass.getDeclaredField("playerGateway\$delegate").apply { isAccessible = true }.get(module) as Lazy<*>).value!!
        return gateway.javaClass.getDeclaredField("coreSdk").apply { isAccessible = true }.get(gateway)
    }
}
