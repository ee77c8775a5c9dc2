package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Captures OkHttpClient, the same type that OkHttpClientToken2 captures.
 */
class OkHttpClientToken : TypeReference<OkHttpClient>()
