/*
 * Kodein type token for OkHttpClient.Builder that delegates every member to
 * generic<OkHttpClient.Builder>().
 */
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientBuilderBindTypeRef13 : TypeToken<OkHttpClient.Builder> by generic<OkHttpClient.Builder>()
