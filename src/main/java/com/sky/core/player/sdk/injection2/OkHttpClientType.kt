package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Captures OkHttpClient itself; its Builder has a separate token.
 */
class OkHttpClientType : TypeReference<OkHttpClient>()
