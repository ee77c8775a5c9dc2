/*
 * Sends HTTP requests described by Request through Retrofit over the injected OkHttpClient and
 * hands each result to optional callbacks. buildCall copies the request timeout into a TIMEOUT
 * header, which TimeoutInterceptor turns into a connect timeout and strips. call runs the built
 * call under that same timeout and routes each outcome to onSuccess or onError.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.google.gson.GsonBuilder

import io.ktor.http.HttpMethod

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import org.kodein.di.DI
import org.kodein.di.instance

import retrofit2.Call
import retrofit2.Retrofit

internal class NativeNetworkApi(private val kodein: DI) : NetworkApi {

    companion object

    private val okHttpClient by kodein.instance<OkHttpClient>()

    // Applies a per-request connect timeout taken from the TIMEOUT header
    private object TimeoutInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // The header holds milliseconds, so a Request timeout of 10000 becomes a 10 s connect
            // timeout; without the header the client's own timeouts apply.
            return request.header("TIMEOUT")?.let { timeout ->
                chain.withConnectTimeout(timeout.toInt(), TimeUnit.MILLISECONDS).proceed(request.newBuilder().removeHeader("TIMEOUT").build())
            } ?: chain.proceed(request)
        }
    }

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(okHttpClient.newBuilder().addInterceptor(TimeoutInterceptor).build())
        .build()
    private val retrofitApi: RetrofitApi = retrofit.create(RetrofitApi::class.java)

    /**
     * Build call to one of the endpoints with the request's URL, headers and parameters
     */
    private fun buildCall(request: Request): Call<ResponseBody> =
        request.run { // Add timeout in http headers
            headers.toMutableMap().also { it["TIMEOUT"] = timeout.toString() }.toMap()
        }.let { headers ->
            when (request.httpMethod) {
                // Only Post gets a JSON body built from the parameters; any other HttpMethod is
                // sent as a GET with them as query values.
                HttpMethod.Post -> retrofitApi.post(
                    url = request.url,
                    headers = headers,
                    body = GsonBuilder().create().toJson(request.parameters)
                        .toRequestBody("application/json; charset=utf-8".toMediaType())
                )

                else -> retrofitApi.get(
                    url = request.url,
                    headers = headers,
                    params = request.parameters?.mapValues {
                        // Null values are sent as empty query values, so {a=null, b=3} becomes
                        // a=&b=3.
                        it.value?.toString() ?: ""
                    } ?: mapOf()

                )
            }
        }

    override suspend fun call(
        request: Request,
        onSuccess: ((String) -> Unit)?,
        onError: ((NetworkApiException) -> Unit)?
    ) {
        try {
            // Limit execution to the timeout period
            withTimeout(request.timeout) {
                with(buildCall(request).execute()) {
                    if (isSuccessful) {
                        // A missing body reaches onSuccess as an empty string.
                        onSuccess?.invoke(body()?.use { it.string() } ?: "")
                    } else {
                        // Non-2xx responses pass the error body text and the HTTP status code.
                        onError?.invoke(NetworkApiException(errorBody()?.use { it.string() } ?: "", code()))
                    }
                }
            }
        } catch (ioException: IOException) {
            // Network failures and timeouts carry no status code; other exceptions propagate to
            // the caller.
            onError?.invoke(NetworkApiException(ioException.message ?: ioException.toString(), null))
        } catch (timeoutException: TimeoutCancellationException) {
            onError?.invoke(NetworkApiException(timeoutException.message ?: timeoutException.toString(), null))
        }
    }
}
