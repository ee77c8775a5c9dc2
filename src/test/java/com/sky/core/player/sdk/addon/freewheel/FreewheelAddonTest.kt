/*
 * Tests client-side ad fetching against a loopback HTTP server that answers every path with the
 * same VMAP document: one pre-roll break holding one VAST inline ad. Each test builds an
 * advertising configuration, creates a test addon manager, initialises a VOD session with
 * advertising on and asks the manager for adverts, either from a Freewheel configuration under
 * manual CSAI or from a video ads configuration response under automatic CSAI. The server records
 * each requested path, so the tests check both that exactly one request went to the expected path
 * and that the VMAP was parsed into a break with its ad. The server is started before and stopped
 * after every test.
 */
package com.sky.core.player.sdk.addon.freewheel

import android.app.Application
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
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
class FreewheelAddonTest {

    /** The ad server: a loopback server that answers every request with one pre-roll break. */
    private lateinit var adServer: HttpServer
    /**
     * Paths in arrival order, filled by the server's handler and read after the blocking fetch
     * returns.
     */
    private val requestedPaths = mutableListOf<String>()

    /**
     * trimMargin strips everything up to and including each leading |, leaving the XML without
     * indentation; the breakId, the Ad id and the ccr_measurement parameter are the values
     * asserted below.
     */
    private val vmap = """<?xml version="1.0" encoding="UTF-8"?>
        |<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
        | <vmap:AdBreak timeOffset="start" breakType="linear" breakId="preroll">
        |  <vmap:AdSource id="1" allowMultipleAds="true" followRedirects="true">
        |   <vmap:VASTAdData><VAST version="3.0">
        |    <Ad id="ad1" sequence="1"><InLine>
        |     <AdSystem>FreeWheel</AdSystem><AdTitle>Spot</AdTitle>
        |     <Creatives><Creative id="c1" AdID="ad1"><Linear>
        |      <Duration>00:00:15.000</Duration>
        |      <MediaFiles><MediaFile type="video/mp4" width="640" height="360">http://127.0.0.1/spot.mp4</MediaFile></MediaFiles>
        |     </Linear></Creative></Creatives>
        |     <Extensions><Extension type="FreeWheel"><CreativeParameters>
        |      <CreativeParameter name="ccr_measurement">ccr-1</CreativeParameter>
        |     </CreativeParameters></Extension></Extensions>
        |    </InLine></Ad>
        |   </VAST></vmap:VASTAdData>
        |  </vmap:AdSource>
        | </vmap:AdBreak>
        |</vmap:VMAP>""".trimMargin()

    @Before
    fun startAdServer() {
        // Port 0 asks the system for a free port, read back later through address.port; a backlog
        // of 0 takes the system default.
        adServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        adServer.createContext("/") { exchange ->
            requestedPaths.add(exchange.requestURI.path)
            // The content length is the body's byte count, not its character count.
            val body = vmap.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        adServer.start()
    }

    @After
    fun stopAdServer() = adServer.stop(0)

    @Test
    fun clientSideAdsAreFetchedFromTheAdServerAndParsedIntoBreaks() {
        // The trailing slash on server followed by the mediator ad/g/1 gives the request path
        // /ad/g/1 checked below.
        val advertising = AdvertisingConfiguration(
            preferredMediaType = "mp4",
            strategyProvider = object : AdvertisingStrategyProvider {
                // ManualCSAI for every content type, together with the Freewheel configuration
                // below.
                override fun strategyForType(playbackType: ContentType) = AdInsertionMode.ManualCSAI
            },
            freewheelConfiguration = FreewheelConfiguration(
                server = "http://127.0.0.1:${adServer.address.port}/", mediator = "ad/g/1",
                networkId = "1", profile = "profile", deviceType = "device", flags = null
            )
        )
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), advertConfiguration = advertising)
        val options = CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Vod, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/vod.m3u8", null),
            null, null, null, null, null
        )

        val adverts = runBlocking {
            val session = manager.initialiseSession(ContentType.Vod, options).await()
            // The freewheel addon must be part of the session before adverts are requested.
            assertTrue(session.addons.any { it.name == "freewheel" })
            manager.getCSAIAdverts(request)
        }

        // Exactly one request, on the mediator path; getPath leaves out any query string.
        assertEquals(listOf("/ad/g/1"), requestedPaths)
        // single() fails unless the VMAP yields exactly one break.
        val adBreak = adverts.adBreaks.single()
        assertEquals("preroll", adBreak.identifier)
        assertEquals(listOf("ad1"), adBreak.ads.map { it.identifier })
        // The ccr_measurement parameter is the ad tag URL that ComScore reports for the advert.
        assertEquals(listOf("ccr-1"), adBreak.ads.map { it.adTagUrl })
    }

    @Test
    fun automaticCsaiAdsAreFetchedFromTheAdServerTheVideoAdsConfigurationNames() {
        // No Freewheel configuration here; the ad request is built from the VAC response instead.
        val advertising = AdvertisingConfiguration(
            vacUrl = "http://127.0.0.1:${adServer.address.port}/vac",
            preferredMediaType = "mp4",
            strategyProvider = object : AdvertisingStrategyProvider {
                override fun strategyForType(playbackType: ContentType) = AdInsertionMode.AutomaticCSAI
            }
        )
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), advertConfiguration = advertising)
        val options = CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)
        // Only the IPv4 base URL points at the loopback server's port, so the recorded path shows
        // that base was used; nw=1 is a global parameter for the request.
        val vac = VideoAdsConfigurationResponse(
            baseUrlIpv4 = "http://127.0.0.1:${adServer.address.port}/ad/g/1?", baseUrlIpv6 = "http://[::1]/ad/g/1?",
            globalParameters = mapOf("nw" to "1"), keyValues = emptyMap()
        )

        val adverts = runBlocking {
            manager.initialiseSession(ContentType.Vod, options).await()
            manager.getCSAIAdvertsWithVAC(vac)
        }

        // Same path as in the manual test, since the query built from the base URL and parameters
        // is not recorded.
        assertEquals(listOf("/ad/g/1"), requestedPaths)
        assertEquals(listOf("ad1"), adverts.adBreaks.single().ads.map { it.identifier })
    }
}
