package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Targets the Builder, a different key from the built OkHttpClient.
 */
class OkHttpClientBuilderToken : TypeReference<OkHttpClient.Builder>()
