/*
 * Runs SpsOvpProvider, built by ovpSessionOver, over an SpsPlaybackManager that spsManagerOn sets
 * up against a LocalSpsServer. One callback collects results in order: successes as
 * OvpPlaybackParams, failures as status-code strings. Between requests, idleMainUntil waits for
 * the results list to grow. A request with a stored web token yields a live manifest URL and a
 * heartbeat on the local server. The same request with an empty token fails with OVP_00200.
 */
package com.selnelix.player.sps

import android.app.Application
import com.selnelix.ovp.OvpCommonException
import com.selnelix.ovp.OvpPlaybackParams
import com.selnelix.ovp.OvpResultCallback
import com.sky.vault.cipher.ShadowKeyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.sps.LocalSpsServer

/** The player's OVP session API over SPS: a channel's playout becomes the params the player starts from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowKeyManager::class])
class SpsOvpProviderTest {

    private val server = LocalSpsServer()
    /**
     * Holds mixed types in arrival order. Indexes 0 and 1 line up with the two requests only
     * because each answer is awaited before the next request is made.
     */
    private val results = mutableListOf<Any>()

    private val callback = object : OvpResultCallback<OvpPlaybackParams, OvpCommonException> {
        override fun onSuccess(item: OvpPlaybackParams) { results += item }
        override fun onError(error: OvpCommonException) { results.add(error.statusCode.toString()) }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aChannelPlaysOutForASignedInUserAndIsRefusedWithoutSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val manager = spsManagerOn(server, app)
        val provider = ovpSessionOver(manager, app)

        // Saved before each request, so the manager's stored token matches the one passed to
        // requestPlaybackParams.
        manager.saveWebOAuthToken("web-token-of-anna")
        provider.requestPlaybackParams("channel-7", "web-token-of-anna", false, null, callback)
        // Waits, at most 20 s, until the callback has fired, so the second request cannot overtake
        // the first in results.
        idleMainUntil { results.size == 1 }
        manager.saveWebOAuthToken("")
        provider.requestPlaybackParams("channel-7", "", false, null, callback)
        idleMainUntil { results.size == 2 }

        val params = results[0] as OvpPlaybackParams
        // The stream URL doubles as the failure message, so a mismatch shows the actual URL.
        assertTrue(params.session.streamUrl, params.session.streamUrl.endsWith("/live/channel-7/manifest.mpd"))
        assertTrue(params.heartbeat!!.url.startsWith(server.url + "/heartbeat/"))
        assertEquals("OVP_00200", results[1])
    }
}
