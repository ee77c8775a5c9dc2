/*
 * Kodein type token for OkHttpClient, delegating to generic<OkHttpClient>().
 */
package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientToken : TypeToken<OkHttpClient> by generic<OkHttpClient>()
