/*
 * Intercepts each OkHttp request, applying a connect timeout carried in an attached RequestParams
 * tag.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class RequestParamsInjector : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Null when the request was built without a RequestParams tag.
        val requestParams = request.tag(RequestParams::class.java)

        // Apply the requested connect timeout if params are attached
        requestParams?.let { params ->
            return chain.withConnectTimeout(params.connectTimeoutMs, TimeUnit.MILLISECONDS)
                .proceed(request)
        }

        // Untagged requests keep the chain's existing connect timeout.
        return chain.proceed(request)
    }
}
