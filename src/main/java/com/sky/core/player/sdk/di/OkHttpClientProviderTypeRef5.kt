package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

/**
 * Captures OkHttpClient as a Kodein type token for provider bindings.
 */
class OkHttpClientProviderTypeRef5 : TypeReference<OkHttpClient>() {}
