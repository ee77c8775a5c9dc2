/*
 * OkHttp interceptor that adds fixed device and platform headers, plus the territory, language and
 * proposition given at construction, to each request before passing it down the chain.
 */
package com.e.a.client

import okhttp3.Interceptor
import okhttp3.Response

class PlatformHeaderInterceptor(private val territory: String,
                                private val languageCode: String,
                                private val proposition: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // addHeader appends rather than replaces, so a header the request already has is sent
        // twice.
        requestBuilder.addHeader("X-SkyOTT-Device", "MOBILE")
            .addHeader("X-SkyOTT-Platform", "ANDROID")
            .addHeader("X-SkyOTT-Territory", territory)
            .addHeader("X-SkyOTT-Language", languageCode)
            .addHeader("X-SkyOTT-Proposition", proposition)
        requestBuilder.method(request.method, request.body)
        return chain.proceed(requestBuilder.build())
    }

}
