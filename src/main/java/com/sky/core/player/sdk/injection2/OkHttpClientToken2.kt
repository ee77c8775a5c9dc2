/*
 * Second OkHttpClient type token, with the same delegation as OkHttpClientToken.
 */
package com.sky.core.player.sdk.injection2

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OkHttpClientToken2 : TypeToken<OkHttpClient> by generic<OkHttpClient>()
