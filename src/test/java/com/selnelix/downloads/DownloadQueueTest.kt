/*
 * Checks that queueing one asset through a downloader built by the player's download module
 * answers true and preloads both of the asset's images. The SPS client is configured against a
 * local server, and the player gateway is configured before the downloader is built. An image
 * preloader passed to the downloader records each URL it is asked for. The test drives the main
 * looper until the queue call settles and two URLs are recorded. The portrait template's
 * {width}x{height} is expected as 0x0.
 */
package com.selnelix.downloads

import android.app.Application
import android.os.Looper
import com.selnelix.corecomponents.util.image.ImagePreloader
import com.selnelix.downloads.model.DownloadAssetMetadata
import com.selnelix.player.core.config.DownloadModule
import com.selnelix.player.sps.SpsCapabilities
import com.selnelix.player.sps.SpsConfig
import com.selnelix.player.sps.SpsPlaybackManager
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.ovp.OvpServiceMarker
import com.sky.sps.api.play.payload.SpsDeviceType
import com.sky.sps.client.ClientParamsBuilder
import com.sky.sps.client.SpsLibrary
import com.sky.sps.client.SpsProposition
import com.sky.sps.client.SpsProvider
import com.sky.vault.cipher.ShadowKeyManager
import io.reactivex.Completable
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.sps.LocalSpsServer

/** Queueing a download (DownloadManager.enqueueDownload's facade, as the player's download module builds it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowKeyManager::class])
class DownloadQueueTest {

    /**
     * Each test instance gets its own server, and stopServer stops it after each test; its url
     * feeds both the SPS config and the client params.
     */
    private val server = LocalSpsServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun aQueuedDownloadIsActivatedStartedAndItsImagesPreloaded() {
        val app = RuntimeEnvironment.getApplication()
        // What SpsInit and the sign-in hand the SPS client.
        val sps = SpsPlaybackManager(app)
        // The config and the client params below both use server.url, so the SPS client's calls
        // reach the local server.
        sps.applyConfig(SpsConfig.newBuilder().setSignatureRequired(false).setUrl(server.url)
            .setUniversalTimeInMillis(System.currentTimeMillis()).setProposition(SpsProposition.NOWTV)
            .setProvider(SpsProvider.NOWTV).setApplicationId("de.sky.online").setTerritory("DE").setDebugHmac(false)
            .setSpsDeviceType(SpsDeviceType.MOBILE)
            .setSpsCapabilityList(listOf(SpsCapabilities("AAC", "ISOBMFF", "WIDEVINE", "DASH", "H264")))
            .setThirdParties(Collections.emptyList()).build())
        SpsLibrary.setClientReady(ClientParamsBuilder("device-1").withServerUrl(server.url).build())
        // Hands the client a token, as a sign-in would, before any download is queued.
        sps.saveWebOAuthToken("web-token-of-anna")
        // What PlayerFacade.start does with the player SDK before downloads are made.
        CoreSDK::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The static CoreSDK instance field is nulled just above, so an SDK object set by an
        // earlier test in the same JVM is not picked up when the gateway is configured.
        val module = DownloadModule()
        module.playerGateway.configure(
            PlayerConfiguration.Builder(ClientInformation("nowtv", PropositionType.Nowtv, "DE"))
                .setApplicationData(ApplicationData("app", "1.0", "bundle", "1")).build(),
            app, object : OvpServiceMarker {})
        // Synchronized because the preloader's action may run off the test thread while the loop
        // below reads the list.
        val preloaded = Collections.synchronizedList(mutableListOf<String>())
        // Completable.fromAction defers the add until subscription, so a URL counts only once its
        // preload is actually subscribed.
        val preloader = ImagePreloader { url -> Completable.fromAction { preloaded += url } }
        val facade = module.createDownloader(app, false, preloader).downloadManager

        // No estimated size yet: the record takes the size it is given, keeping the other fields.
        val queued = facade.queueDownload(DownloadAssetMetadata.builder().contentId("film-42").category("MOVIES")
            .title("Film").landscapeUrl("https://img/hero.jpg").portraitUrl("https://img/poster/{width}x{height}.jpg")
            .build()).test()
        // A 20-second deadline bounds the wait, so a call that never answers ends in a failed
        // assertion rather than a hang.
        val until = System.currentTimeMillis() + 20000
        // && binds tighter than ||, so the loop goes on while the queue call has neither value nor
        // error, or while fewer than two URLs are recorded; e.g. a value with one URL keeps
        // looping.
        while ((queued.valueCount() == 0 && queued.errorCount() == 0 || preloaded.size < 2) && System.currentTimeMillis() < until) {
            // Runs the main looper's posted work, then sleeps so that background threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        queued.assertNoErrors().assertValue(true)
        // The recorded list is the failure message, so a miss shows what was preloaded.
        assertTrue(preloaded.toString(), preloaded.containsAll(listOf("https://img/hero.jpg", "https://img/poster/0x0.jpg")))
    }
}
