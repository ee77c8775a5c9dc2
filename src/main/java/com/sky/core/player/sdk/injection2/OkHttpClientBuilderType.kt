/*
 * Kodein type token for the nested OkHttpClient.Builder type, not the client itself.
 */
package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientBuilderType : TypeToken<OkHttpClient.Builder> by generic<OkHttpClient.Builder>()
