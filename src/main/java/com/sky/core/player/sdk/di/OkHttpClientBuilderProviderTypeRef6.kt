/*
 * Kodein type token for OkHttpClient.Builder, built by delegation to
 * generic<OkHttpClient.Builder>().
 */
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientBuilderProviderTypeRef6 : TypeToken<OkHttpClient.Builder> by generic<OkHttpClient.Builder>() {}
