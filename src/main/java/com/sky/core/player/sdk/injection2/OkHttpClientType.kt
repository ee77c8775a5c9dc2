/*
 * Kodein type token for OkHttpClient itself, built through generic().
 */
package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientType : TypeToken<OkHttpClient> by generic<OkHttpClient>()
