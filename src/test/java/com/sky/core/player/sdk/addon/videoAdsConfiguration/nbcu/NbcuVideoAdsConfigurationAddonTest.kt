/*
 * Tests that an automatic CSAI session fetches its video ads configuration from the configured
 * service. A loopback server records each request's path and decoded query parameters and answers
 * with one fixed JSON configuration. The test initialises a VOD session, asks the manager for the
 * configuration with client and session data, and waits for the success callback. It then checks
 * the single recorded request. The query values show how client and session fields are mapped, for
 * example a 90500 ms duration sent as 91 seconds and the account segments joined with a bar.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu

import android.app.Application
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.AdvertisingStrategyProvider
import com.sky.core.player.sdk.addon.createTestAddonManager
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.CompletableDeferred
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
class NbcuVideoAdsConfigurationAddonTest {

    /** The video-ads-configuration service: a loopback server that answers with one configuration. */
    private lateinit var vacServer: HttpServer
    /**
     * The handler adds to this list before it sends its response, so the request is already
     * recorded by the time the awaited response arrives.
     */
    private val requests = mutableListOf<Pair<String, Map<String, String>>>()

    @Before
    fun startVacServer() {
        vacServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        vacServer.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            requests.add(exchange.requestURI.path to query)
            // The response carries both base URLs, global parameters and key values, but only
            // baseUrlIpv4 is checked.
            val body = """{"baseUrlIpv4":"http://127.0.0.1/ads","baseUrlIpv6":"http://[::1]/ads",
                |"globalParameters":{"nw":"1"},"keyValues":{"_fw_vcid2":"v"}}""".trimMargin().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        vacServer.start()
    }

    @After
    fun stopVacServer() = vacServer.stop(0)

    @Test
    fun automaticCsaiSessionFetchesItsAdsConfigurationWithTheSessionParameters() {
        // Only vacUrl and the strategy matter to this test, and AutomaticCSAI is returned for
        // every content type.
        val advertising = AdvertisingConfiguration(
            vacUrl = "http://127.0.0.1:${vacServer.address.port}/vac",
            preferredMediaType = "mp4",
            strategyProvider = object : AdvertisingStrategyProvider {
                override fun strategyForType(playbackType: ContentType) = AdInsertionMode.AutomaticCSAI
            }
        )
        val manager = createTestAddonManager(RuntimeEnvironment.getApplication(), advertConfiguration = advertising)
        // The fields are given by position: brand brand-1, a video duration of 90500 ms, and
        // account segments a and b are what the checks read back.
        val clientData = ClientData(
            "brand-1", 90_500, false, "ad-id", "aaid", true, 2, false, listOf("a", "b"), emptyList(), emptyList(),
            null, null, null, null, null, null, null, null, false
        )
        // The pair 1280 to 720 supplies the player width sent as 1280, and cdn-1 comes back as
        // cdnName.
        val sessionData = SessionData("profile-1", "content-1", "cdn-1", 1280 to 720, ContentType.Vod)
        val response = CompletableDeferred<VideoAdsConfigurationResponse?>()

        runBlocking {
            val session = manager.initialiseSession(
                ContentType.Vod, CommonSessionOptions(advertisingEnabled = true, isAdsOnPauseEnabled = false)
            ).await()
            assertTrue(session.addons.any { it.name == "nbcu" })
            // Both callbacks complete the same deferred, so a failure surfaces as an exception
            // from await rather than a hang.
            manager.getVideoAdvertConfiguration(clientData, sessionData, null, false,
                { response.complete(it) }, { response.completeExceptionally(it) })
            assertEquals("http://127.0.0.1/ads", withTimeout(10_000) { response.await() }?.baseUrlIpv4)
        }

        // single() also fails the test unless exactly one request was made.
        val (path, query) = requests.single()
        // The configured /vac path gains a fixed suffix for this request.
        assertEquals("/vac/freewheel-params", path)
        assertEquals("brand-1", query["brand"])
        assertEquals("ANDROID", query["platform"])
        // 90500 ms is sent as 91 seconds, so the duration is rounded rather than truncated.
        assertEquals("91", query["videoDurationInSeconds"])
        assertEquals("1280", query["playerWidthPixels"])
        // The account segments a and b are joined with a bar.
        assertEquals("a|b", query["accountSegment"])
        assertEquals("cdn-1", query["cdnName"])
        // The bundle id comes from the test manager's setup and not from this test's data.
        assertEquals("app.bundle", query["appBundleId"])
        // The prefetch flag passed as false reaches the query as the text false.
        assertEquals("false", query["isPrefetch"])
    }
}
