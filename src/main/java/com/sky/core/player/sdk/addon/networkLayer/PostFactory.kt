/*
 * Builds POST requests whose body is the parameter map serialized to JSON by Gson, leaving the URL
 * as given.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class PostFactory(private val gson: Gson) : OkHttpRequestFactory() {
  override fun setUp(httpUrl: HttpUrl, parameters: Map<String, Any?>?) {
    // Gson turns a null map into the text null.
    val string = gson.toJson(parameters)
    val requestBody = string.toRequestBody("application/json; charset=utf-8".toMediaType())
    builder.post(requestBody).url(httpUrl)
  }
}
