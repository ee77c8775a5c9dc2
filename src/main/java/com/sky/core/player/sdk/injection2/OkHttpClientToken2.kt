package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Same OkHttpClient type as OkHttpClientToken, so without a tag both reach one binding.
 */
class OkHttpClientToken2 : TypeReference<OkHttpClient>()
