/*
 * Creates a fresh Ktor request builder carrying only the Request's timeout, leaving URL, method,
 * headers and parameters to the caller.
 */
package com.sky.core.player.sdk.addon.networkLayer

import io.ktor.client.features.timeout
import io.ktor.client.request.HttpRequestBuilder

internal class HttpRequestFactory {

    fun createRequestBuilder(request: Request): HttpRequestBuilder = HttpRequestBuilder()
        .apply {
            timeout {
                requestTimeoutMillis = request.timeout
            }
        }

}
