/*
 * Checks NativeNetworkApi, built on an OkHttp client taken from DI, against a loopback server that
 * answers 200 with the query echoed as JSON when profile=p1 is present and 404 with plain text
 * otherwise. One call reaches the success callback and the other the error callback, whose
 * exception message is the response body.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.sun.net.httpserver.HttpServer
import io.ktor.http.HttpMethod
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import java.net.InetSocketAddress

class NativeNetworkApiTest {

    /**
     * Started as soon as the test instance is built, on a free loopback port; stopped after the
     * test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/freewheel-params") { exchange ->
            val query = exchange.requestURI.rawQuery ?: ""
            // rawQuery is null when no query is sent, so it is read as empty, which gives 404.
            val (code, body) = if (query.contains("profile=p1")) 200 to "{\"ok\":\"$query\"}" else 404 to "no profile"
            // length equals the byte count here because both bodies are ASCII.
            exchange.sendResponseHeaders(code, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val api = NativeNetworkApi(DI { bind<OkHttpClient>() with instance(OkHttpClient()) })

    @After
    fun stop() = server.stop(0)

    @Test
    fun getSendsQueryParametersAndReportsBodyOrError() = runBlocking {
        var success: String? = null
        var error: NetworkApiException? = null

        api.call(Request("$base/freewheel-params", HttpMethod.Get, mapOf("profile" to "p1")), { success = it }, { error = it })
        // A null value cannot produce profile=p1, so this call gets the 404 and goes to the error
        // callback.
        api.call(Request("$base/freewheel-params", HttpMethod.Get, mapOf("profile" to null)), { success = it }, { error = it })

        assertEquals("{\"ok\":\"profile=p1\"}", success)
        // The 404 body becomes the exception message.
        assertEquals("no profile", error?.message)
    }
}
