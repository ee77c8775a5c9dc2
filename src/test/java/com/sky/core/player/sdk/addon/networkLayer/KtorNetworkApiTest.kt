/*
 * Checks that KtorNetworkApi serves consecutive calls through the one HttpClient it is given. The
 * client sits on an in-memory engine that answers every request with status 200 and a body of "ok"
 * followed by the request path, so no network is used. Two GETs are made in turn and each success
 * callback's body is collected; both bodies, in order, must come back from that one client.
 */
package com.sky.core.player.sdk.addon.networkLayer

import android.app.Application
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.callContext
import io.ktor.client.features.HttpTimeout
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Robolectric's Android, as coroutines look up android.os.Build once a call is cancelled
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KtorNetworkApiTest {

    /** Answers every request with "ok" and its path. */
    private class AnsweringEngine : HttpClientEngineBase("answering") {
        /**
         * A default config; the engine reads nothing from it.
         */
        override val config = HttpClientEngineConfig()
        /**
         * Unconfined keeps the engine's work on the caller's thread.
         */
        override val dispatcher = Dispatchers.Unconfined
        /**
         * Declares timeout support so the HttpTimeout feature installed on the client is accepted
         * by this engine.
         */
        override val supportedCapabilities = setOf(HttpTimeout)

        /**
         * HttpResponseData's constructor and callContext are internal ktor API, hence the opt-in;
         * the body is built from the request's encoded path.
         */
        @OptIn(InternalAPI::class)
        override suspend fun execute(data: HttpRequestData) = HttpResponseData(
            HttpStatusCode.OK, GMTDate(), Headers.Empty, HttpProtocolVersion.HTTP_1_1,
            ByteReadChannel("ok ${data.url.encodedPath}"), callContext()
        )
    }

    @Test
    fun theOneClientServesEveryCall() = runBlocking {
        // The factory ignores the config block and returns a fresh engine.
        val client = HttpClient(object : HttpClientEngineFactory<HttpClientEngineConfig> {
            override fun create(block: HttpClientEngineConfig.() -> Unit): HttpClientEngine = AnsweringEngine()
        }) { install(HttpTimeout) }
        val api = KtorNetworkApi(client)
        val answers = mutableListOf<String>()

        // The error callback is null; both calls are expected to succeed.
        api.call(Request("http://vac.test/first", HttpMethod.Get), { answers.add(it) }, null)
        api.call(Request("http://vac.test/second", HttpMethod.Get), { answers.add(it) }, null)

        assertEquals(listOf("ok /first", "ok /second"), answers)
    }
}
