/*
 * Checks that PlatformHeaderInterceptor adds the device, platform, territory, language and
 * proposition headers to an outgoing request, and keeps its method and body. A second interceptor,
 * added after it, records the request it receives and answers with a 200, so no network is used.
 */
package com.e.a.client

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlatformHeaderInterceptorTest {

    @Test
    fun assetRequestsCarryThePlatformHeadersAndKeepTheirBody() {
        var sent: Request? = null
        // Answers in place of the asset server, so nothing leaves the process.
        val server = Interceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }
        // OkHttp runs application interceptors in the order they are added, so the recording one
        // sees the request after the headers are set.
        val client = OkHttpClient.Builder()
            .addInterceptor(PlatformHeaderInterceptor("DE", "eng", "NOWTV"))
            .addInterceptor(server)
            .build()

        // execute runs the chain on this thread, so sent is set once it returns, and close
        // releases the response body.
        client.newCall(Request.Builder().url("http://127.0.0.1/graphql").post("{\"query\":\"q\"}".toRequestBody()).build()).execute().close()

        val request = sent!!
        assertEquals("POST", request.method)
        // Device and platform are fixed by the interceptor itself, while territory, language and
        // proposition come from its constructor arguments.
        assertEquals("MOBILE", request.header("X-SkyOTT-Device"))
        assertEquals("ANDROID", request.header("X-SkyOTT-Platform"))
        assertEquals("DE", request.header("X-SkyOTT-Territory"))
        assertEquals("eng", request.header("X-SkyOTT-Language"))
        assertEquals("NOWTV", request.header("X-SkyOTT-Proposition"))
        // The JSON body {"query":"q"} is 13 bytes, so the body is still attached after the headers
        // are added.
        assertEquals(13L, request.body!!.contentLength())
    }
}
