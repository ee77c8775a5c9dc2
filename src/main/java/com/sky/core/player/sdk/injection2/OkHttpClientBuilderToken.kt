/*
 * Kodein type token for the nested OkHttpClient.Builder class, obtained through generic().
 */
package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientBuilderToken : TypeToken<OkHttpClient.Builder> by generic<OkHttpClient.Builder>()
