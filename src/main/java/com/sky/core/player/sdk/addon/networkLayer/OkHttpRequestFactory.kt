package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Abstract factory for OkHttp3 requests.
 * The timeout is passed on to the request via a [RequestParams] tag.
 */
internal abstract class OkHttpRequestFactory {
  /**
   * Setters mutate this shared builder, so create() reflects every earlier call.
   */
  val builder = Request.Builder()

  fun create(): Request =
    builder.build()

  fun setHeaders(headers: Map<String, String>, userAgent: String) {
    // The given userAgent replaces any "User-Agent" entry in headers.
    val headersWithUserAgent = headers.toMutableMap().apply { put("User-Agent", userAgent) }
    builder.headers(headersWithUserAgent.toHeaders())
  }

  fun setTimeout(timeout: Int) {
    builder.tag(RequestParams::class.java, RequestParams(timeout))
  }

  abstract fun setUp(httpUrl: HttpUrl, parameters: Map<String, Any?>?)
}
