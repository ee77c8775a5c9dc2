package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Captures OkHttpClient.Builder as a Kodein type token for provider bindings.
 */
class OkHttpClientBuilderProviderTypeRef6 : TypeReference<OkHttpClient.Builder>() {}
