package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Captures the nested OkHttpClient.Builder type, distinct from OkHttpClientType's token.
 */
class OkHttpClientBuilderType : TypeReference<OkHttpClient.Builder>()
