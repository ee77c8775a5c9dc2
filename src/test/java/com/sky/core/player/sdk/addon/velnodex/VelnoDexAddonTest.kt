/*
 * Runs the server-side ad insertion add-on end to end against a loopback HTTP server. The server
 * answers the live master playlist path with a small playlist and every other path with a VMAP
 * that holds one 20-second mid-roll break starting at 10 s. The linear test checks that the player
 * is given the ad SDK's local proxy URL. It then keeps sending play and advert-start metadata
 * until the break and ad reports arrive, and sends end metadata to close the break. The VOD test
 * checks that the stream URL is left unchanged, that the VMAP's breaks reach the delegate, and
 * that a playhead inside the break starts it. The server is created before each test and stopped
 * after it.
 */
package com.sky.core.player.sdk.addon.velnodex

import android.app.Application
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.addon.IgnoringAddonManagerDelegate
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.SSAIConfigurationProvider
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
class VelnoDexAddonTest {

    /** The stream origin and ad server: a loopback server that serves the live master playlist. */
    private lateinit var origin: HttpServer

    @Before
    fun startOrigin() {
        // Binding the loopback address with port 0 lets the system choose a free port, and a
        // backlog of 0 means the system default.
        origin = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every other path (the VOD bootstrap URL) answers with the ad server's VMAP.
        origin.createContext("/") { exchange ->
            val body = vmap().toByteArray()
            // The exact body length is sent as the content length, so the whole body must be
            // written before the stream is closed.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The server picks the longest matching context, so only this exact path gets the playlist
        // and everything else falls to the root context.
        origin.createContext("/live/master.m3u8") { exchange ->
            // The live master playlist names the analytics URL, which answers with the ad server's VMAP.
            val body = ("#EXTM3U\n#EXT-X-VELNODEX-ANALYTICS-URL:\"http://$host/csm/analytics;jsessionid=abc\"\n" +
                "#EXT-X-STREAM-INF:BANDWIDTH=800000\nhttp://$host/live/low.m3u8\n").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        origin.start()
    }

    @After
    fun stopOrigin() = origin.stop(0)

    /**
     * The host is rebuilt from the bound port on each read, so it is valid only after startOrigin
     * has run. The VMAP, the playlist and the SSAI account all use it.
     */
    private val host get() = "127.0.0.1:${origin.address.port}"

    /**
     * The stream element sends the VOD session to /vod/master.m3u8 on this host. The single linear
     * break, mid1, starts at 10 s and lasts 20 s. It holds one ad titled advert one, whose id
     * contains the same system1 value that the advert metadata carries.
     */
    private fun vmap() = """<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" xmlns:velnodex="urn:velnodex" version="1.0">""" +
        """<velnodex:Stream id="stream1" duration="00:10:00.000" urlDomain="$host" urlSuffix="/vod/master.m3u8"/>""" +
        """<vmap:AdBreak breakType="linear" breakId="mid1" timeOffset="00:00:10.000">""" +
        """<velnodex:AdBreak duration="00:00:20.000" position="midroll"/>""" +
        """<vmap:AdSource><vmap:VASTAdData><VAST version="3.0"><Ad id="creative1_YO_system1" sequence="1"><InLine>""" +
        """<AdSystem>loopback</AdSystem><AdTitle>advert one</AdTitle><Creatives><Creative id="c1" sequence="1"><Linear>""" +
        """<Duration>00:00:20.000</Duration><MediaFiles><MediaFile type="video/mp4">http://$host/ad.mp4</MediaFile></MediaFiles>""" +
        """</Linear></Creative></Creatives></InLine></Ad></VAST></vmap:VASTAdData></vmap:AdSource></vmap:AdBreak></vmap:VMAP>"""

    /**
     * Every content type gets manual SSAI and the same static account on this host, so both tests
     * take their ads from the loopback server.
     */
    private val advertising = AdvertisingConfiguration(
        preferredMediaType = "video/mp4",
        strategyProvider = object : AdvertisingStrategyProvider {
            override fun strategyForType(playbackType: ContentType) = AdInsertionMode.ManualSSAI
        },
        ssaiConfigurationProvider = object : SSAIConfigurationProvider {
            override fun configurationForType(playbackType: ContentType) =
                AdSource.ServerAdSource.StaticAccountInfo(host, "account")
        }
    )

    /**
     * Of these fields only siteSection and fwVcid2 show up in the linear bootstrap URL checked
     * below, as csid and vcid2; vcid comes out empty.
     */
    private val clientData = ClientData(
        brand = "brand", videoDurationInMillis = 0, coppaApplies = false, deviceAdvertisingId = "",
        deviceAdvertisingIdType = "", deviceAdvertisingTrackingConsent = false, bingeCount = null,
        isMiniPlayer = false, accountSegment = emptyList(), contentSegment = emptyList(), personaSegment = emptyList(),
        playlist = null, location = null, siteSection = "section", genre = "Drama", caid = "caid", fwVcid2 = "vcid2",
        velnodexFeatures = null, fwCuratorId = null, brightlineEnabled = false
    )

    /** Timed metadata of an advert as the player hands it on: each tag's value behind one leading byte, which the add-on drops. */
    private fun advertMetadata(type: String) = CommonTimedMetaData().apply {
        // Only YTYP changes between calls: the linear test sends S while it waits for the start
        // reports and E to end the advert.
        mapOf("YMID" to "system1", "YSEQ" to "1:1", "YTYP" to type, "YDUR" to "20").forEach { (tag, value) -> putTag(tag, "\u0003$value") }
    }

    @Test
    fun linearSessionWithAdsPlaysThroughTheAdSessionProxyAndReportsTheAdvertsItsMetadataNames() {
        // A copy-on-write list, so the polling loop can read it while delegate callbacks add to it
        // from any thread.
        val reports = CopyOnWriteArrayList<String>()
        val ended = CompletableDeferred<Unit>()
        val delegate = object : AddonManagerDelegate by IgnoringAddonManagerDelegate {
            override fun onAdBreakStarted(adBreak: AdBreakData) { reports += "breakStart " + adBreak.identifier }
            override fun onAdStarted(adData: AdData, adBreak: AdBreakData) { reports += "adStart " + adData.name }
            override fun onAdEnded(adData: AdData, adBreak: AdBreakData) { reports += "adEnd " + adData.name }
            // Completing ended here lets the test wait for the break end without polling; a second
            // complete on a finished deferred is ignored.
            override fun onAdBreakEnded(adBreak: AdBreakData) { reports += "breakEnd " + adBreak.identifier; ended.complete(Unit) }
        }
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), advertConfiguration = advertising, delegate = delegate)
        val options = CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)
        // The ads URL already carries a query, so the extra bootstrap parameters are appended
        // after it with &, as the proxied-URL check shows.
        val adsUrl = "http://127.0.0.1:${origin.address.port}/live/master.m3u8?yo.av=4"
        val request = PlaybackRequest(
            ContentType.Linear, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/plain.m3u8", adsUrl),
            null, null, null, null, null
        )

        // runBlocking keeps the three steps in order: the session must be initialised before the
        // bootstrap URL is built and the session is started.
        val started = runBlocking {
            // The session must include the add-on whose name is velnodex, or nothing below would
            // be driven by it.
            assertTrue(manager.initialiseSession(ContentType.Linear, options).await().addons.any { it.name == "velnodex" })
            manager.buildSSAIBootstrapUrl("asset", clientData, request, null)
            manager.sessionDidStart(request, null, options).await()
        }

        // The player is pointed at the ad SDK's local proxy, which fetches the bootstrap URL.
        val proxied = started.session.streamUrl
        // The URL itself is the failure message, so a failing run shows what the player was given.
        assertTrue(proxied, proxied.startsWith("http://localhost:"))
        // The proxy path is the whole ads URL followed by the parameters taken from the client
        // data.
        assertTrue(proxied.endsWith("/$adsUrl&vcid=&vcid2=vcid2&csid=section"))
        // A fetch through the proxy must return the live playlist served here, whose first line is
        // #EXTM3U.
        assertEquals("#EXTM3U", URL(proxied).readText().lines().first())

        // The ad session is set up once the proxy has handed on the manifest; until then the add-on drops the player's
        // events, so the player's state and the advert's start metadata come again with each segment, as in a stream.
        // The ad session polls the analytics URL, and the start metadata waits for its break.
        runBlocking {
            // Every 100 ms the loop repeats play and advert-start metadata until the first report
            // arrives. If none arrives within 10 s, withTimeout throws and the test fails.
            withTimeout(10_000) {
                while (reports.isEmpty()) {
                    manager.nativePlayerWillPlay()
                    manager.onTimedMetaData(advertMetadata("S"))
                    delay(100)
                }
            }
        }
        // The end metadata closes the advert, and the resulting break-end callback completes
        // ended.
        manager.onTimedMetaData(advertMetadata("E"))
        runBlocking { withTimeout(10_000) { ended.await() } }
        // Each report appears exactly once and in this order, so the repeated start metadata did
        // not add duplicate start reports.
        assertEquals(listOf("breakStart mid1", "adStart advert one", "adEnd advert one", "breakEnd mid1"), reports)

        manager.sessionDidEnd(PlayerExitReason.Finished)
    }

    @Test
    fun vodSessionWithAdsReportsTheVmapBreaksAndTheBreakThePlayheadReaches() {
        // Each deferred keeps only the first value it receives, so the checks see the first batch
        // of breaks and the first break that started.
        val received = CompletableDeferred<List<AdBreakData>>()
        val started = CompletableDeferred<AdBreakData>()
        val delegate = object : AddonManagerDelegate by IgnoringAddonManagerDelegate {
            override fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) { received.complete(adBreaks) }
            override fun onAdBreakStarted(adBreak: AdBreakData) { started.complete(adBreak) }
        }
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), advertConfiguration = advertising, delegate = delegate)
        val options = CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Vod, PlaybackRequest.PlaybackSession.Original("http://$host/vod/master.m3u8", null),
            null, null, null, null, null
        )

        val breaks = runBlocking {
            manager.initialiseSession(ContentType.Vod, options).await()
            manager.buildSSAIBootstrapUrl("asset", clientData, request, null)
            // Unlike the linear case, the stream URL stays the request's own URL and is not
            // replaced by a proxy.
            assertEquals("http://$host/vod/master.m3u8", manager.sessionDidStart(request, null, options).await().session.streamUrl)
            withTimeout(10_000) { received.await() }
        }
        assertEquals(listOf("mid1"), breaks.map { it.identifier })
        // The VMAP timeOffset 00:00:10.000 becomes a start time of 10000 ms.
        assertEquals(10_000L, breaks.single().startTime)
        assertEquals(listOf("advert one"), breaks.single().ads.map { it.name })

        // 10500 ms lies inside mid1, which runs from 10000 to 30000 ms, so moving the playhead
        // there must start the break.
        manager.playbackCurrentTimeChanged(10_500, null)
        assertEquals("mid1", runBlocking { withTimeout(10_000) { started.await() } }.identifier)
        manager.sessionDidEnd(PlayerExitReason.Finished)
    }
}
