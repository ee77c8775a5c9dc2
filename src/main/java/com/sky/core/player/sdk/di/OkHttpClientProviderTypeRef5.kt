/*
 * Kodein type token for OkHttpClient that delegates to generic<OkHttpClient>().
 */
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientProviderTypeRef5 : TypeToken<OkHttpClient> by generic<OkHttpClient>() {}
