/*
 * Sends a Request through the given Ktor client and reports the result through callbacks rather
 * than a return value. buildRequest takes the timeout-only builder from HttpRequestFactory and
 * adds the URL, method, headers and any query parameters to it. call then runs the request and
 * reads the body as text. A body goes to onSuccess. Response errors, timeouts and IO failures
 * become NetworkApiException values for onError, and only response errors carry a status code.
 */
package com.sky.core.player.sdk.addon.networkLayer

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.client.features.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import java.io.IOException

open class KtorNetworkApi(val client: HttpClient) : NetworkApi {

    private val json = Json
    private val requestFactory = HttpRequestFactory()

    private fun buildRequest(request: Request): HttpRequestBuilder = requestFactory.createRequestBuilder(request).apply {

        url.takeFrom(request.url)

        method = request.httpMethod

        request.headers.forEach { header ->
            header(header.key, header.value)
        }

        // Parameters may be null, in which case no query parameters are added; headers are always
        // iterated.
        request.parameters?.forEach { parameter ->
            parameter(parameter.key, parameter.value)
        }
    }


    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun call(request: Request,
                              onSuccess: ((String) -> Unit)?,
                              onError: ((NetworkApiException) -> Unit)?
    ) {
        // Any exception other than the three caught types leaves call uncaught and reaches the
        // caller.
        try {
            buildRequest(request).let { builder: HttpRequestBuilder ->
                // The response is completed before the result is handed on
                HttpStatement(builder, client).receive<String>().let { responseString ->
                    onSuccess?.invoke(responseString)
                }
            }
        } catch (responseException: ResponseException) {
            // If the exception has no response or no status, neither callback is called; otherwise
            // the error body text and the numeric status go to onError.
            responseException.response?.let {
                it.status?.let { status ->
                    onError?.invoke(
                        NetworkApiException(
                            responseException.response!!.readText(),
                            status.value
                        )
                    )
                }
            }
        } catch (requestTimeoutException: HttpRequestTimeoutException) {
            // The timeout message falls back to toString when it is null, and the status code is
            // null because no response exists.
            onError?.invoke(
                NetworkApiException(
                    requestTimeoutException.message ?: requestTimeoutException.toString(),
                    null
                )
            )
        } catch (ioException: IOException) {
            onError?.invoke(
                NetworkApiException(
                    ioException.message ?: ioException.toString(),
                    null
                )
            )
        }
    }
}
