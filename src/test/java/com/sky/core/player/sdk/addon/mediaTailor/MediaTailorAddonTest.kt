/*
 * Tests the MediaTailor server-side ad flow against a loopback HTTP proxy with two routes: the
 * stream's master playlist path answers a session bootstrap with a manifest URL and a tracking
 * URL, and the tracking path answers with one avail holding one ad. The test builds the SSAI
 * bootstrap URL from a VAC response, then starts the session on the bootstrapped ads URL; the
 * manager resolves the stream through the proxy, and the delegate receives the ad breaks read from
 * tracking. A latch lets the test wait for those breaks, which may arrive after sessionDidStart
 * completes.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import android.app.Application
import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AddonManagerAction
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sky.core.player.sdk.addon.playout.CommonEventData
import com.sky.core.player.sdk.addon.playout.PlayerViewObstructions
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaTailorAddonTest {

    /** The MediaTailor proxy: a loopback server answering the session bootstrap and the tracking request. */
    private lateinit var proxy: HttpServer
    /**
     * Host and port only, recomputed on each read because the port is known only once the proxy is
     * bound.
     */
    private val origin get() = "127.0.0.1:${proxy.address.port}"

    private val received = mutableListOf<AdBreakDataHolder>()
    /**
     * One count: the first ad-break delivery releases the wait.
     */
    private val adsReceived = CountDownLatch(1)

    private val delegate = object : AddonManagerDelegate {
        override fun performAction(addonManagerAction: AddonManagerAction) {}
        override fun provideAdvertisingViews(): PlayerViewObstructions? = null
        override fun notifyWarning(code: String, message: String) {}
        override fun onBoundaryEventDetected(event: CommonEventData) {}
        override fun onEventBoundaryError() {}
        override fun onSSAISessionReleased() {}
        override fun onAdBreakDataReceived(adBreakDataHolder: AdBreakDataHolder) {
            received.add(adBreakDataHolder)
            adsReceived.countDown()
        }
    }

    @Before
    fun startProxy() {
        proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Bootstrap reply: both manifestUrl and trackingUrl point back at this proxy, the manifest
        // path carrying the config cfg.
        proxy.createContext("/vod/master.m3u8") { exchange ->
            reply(exchange, """{"manifestUrl":"http://$origin/v1/master/cfg/vod/master.m3u8","trackingUrl":"http://$origin/v1/tracking/session1"}""")
        }
        // Tracking reply: one avail, avail1, starting at 10 s and lasting 15 s with one ad, spot1;
        // availId is the break identifier asserted below.
        proxy.createContext("/v1/tracking/session1") { exchange ->
            reply(exchange, """{"avails":[{"ads":[{"adId":"1","vastAdId":"spot1","startTimeInSeconds":10.0,"durationInSeconds":15.0,"trackingEvents":[]}],""" +
                """"nonLinearAdsList":[],"availId":"avail1","duration":"PT15S","durationInSeconds":15.0,"startTime":"PT10S","startTimeInSeconds":10.0}],"nonLinearAvails":[]}""")
        }
        proxy.start()
    }

    /**
     * Sends the JSON with status 200 and a Content-Length equal to its byte count; use closes the
     * body, which completes the exchange.
     */
    private fun reply(exchange: com.sun.net.httpserver.HttpExchange, json: String) {
        val body = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @After
    fun stopProxy() = proxy.stop(0)

    @Test
    fun sessionStreamIsResolvedThroughTheProxyAndItsAdBreaksReachTheHost() {
        val advertising = AdvertisingConfiguration(
            vacUrl = "http://127.0.0.1/vac",
            preferredMediaType = "mp4",
            strategyProvider = object : AdvertisingStrategyProvider {
                // AutomaticSSAI for every content type, with MediaTailor at the proxy's origin as
                // the SSAI source.
                override fun strategyForType(playbackType: ContentType) = AdInsertionMode.AutomaticSSAI
            },
            ssaiConfigurationProvider = object : SSAIConfigurationProvider {
                override fun configurationForType(playbackType: ContentType) = AdSource.MediaTailor(origin)
            }
        )
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), advertConfiguration = advertising, delegate = delegate)
        val options = CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)
        // The token query parameter must survive resolution: it reappears on the resolved stream
        // URL.
        val streamUrl = "http://$origin/vod/master.m3u8?token=t1"
        // mtConfig cfg becomes the mt.config query parameter of the bootstrap URL.
        val vac = VideoAdsConfigurationResponse(
            mtConfig = "cfg", baseUrlIpv4 = "http://127.0.0.1/", baseUrlIpv6 = "http://127.0.0.1/",
            globalParameters = mapOf("a" to "1"), keyValues = emptyMap()
        )

        val resolved = runBlocking {
            assertTrue(manager.initialiseSession(ContentType.Vod, options).await().addons.any { it.name == "mediaTailor" })
            val bootstrapped = manager.buildSSAIBootstrapUrl("asset1", clientData, request(PlaybackRequest.PlaybackSession.Original(streamUrl, null)), vac)
            // The bootstrapped ads URL keeps the stream's host and path, replaces its query with
            // mt.config=cfg and uses https.
            assertEquals("https://$origin/vod/master.m3u8?mt.config=cfg", bootstrapped.session.adsUrl)
            // The proxy here speaks plain HTTP, so the session is started on its http form of the same address.
            val session = PlaybackRequest.PlaybackSession.Original(streamUrl, null).withAds(streamUrl, "http://$origin/vod/master.m3u8?mt.config=cfg")
            manager.sessionDidStart(request(session), null, options).await()
        }

        // The resolved URL takes the manifest path from the bootstrap reply and keeps the original
        // token query: /v1/master/cfg/vod/master.m3u8?token=t1.
        assertEquals("http://$origin/v1/master/cfg/vod/master.m3u8?token=t1", resolved.session.streamUrl)
        assertTrue(adsReceived.await(5, TimeUnit.SECONDS))
        // single() demands exactly one delivery, holding only the avail1 break.
        assertEquals(listOf("avail1"), received.single().adBreaks.map { it.identifier })
    }

    private fun request(session: PlaybackRequest.PlaybackSession) =
        PlaybackRequest(ContentType.Vod, session, null, null, null, null, null)

    /**
     * Client data filled with empty, false or short label values; none of it is asserted.
     */
    private val clientData = ClientData(
        brand = "brand", videoDurationInMillis = 0, coppaApplies = false, deviceAdvertisingId = "",
        deviceAdvertisingIdType = "", deviceAdvertisingTrackingConsent = false, bingeCount = null,
        isMiniPlayer = false, accountSegment = emptyList(), contentSegment = emptyList(), personaSegment = emptyList(),
        playlist = null, location = null, siteSection = "section", genre = "Drama", caid = "caid", fwVcid2 = "vcid2",
        velnodexFeatures = null, fwCuratorId = null, brightlineEnabled = false
    )
}
