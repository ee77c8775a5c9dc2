/*
 * Builds GET requests on the inherited builder, adding each parameter entry to the URL as a query
 * parameter.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.HttpUrl

internal class GetFactory : OkHttpRequestFactory() {

    private fun withParameters(url: HttpUrl, map: Map<String, Any?>): HttpUrl =
        url
            .newBuilder()
            .apply {
                map.forEach { (k, v) ->
                    addQueryParameter(k, (v as Any).toString())
                }
            }
            .build()

    override fun setUp(httpUrl: HttpUrl, parameters: Map<String, Any?>?) {
        builder
            .get()
            .url(parameters?.let { withParameters(url = httpUrl, map = it) } ?: httpUrl)
    }
}
