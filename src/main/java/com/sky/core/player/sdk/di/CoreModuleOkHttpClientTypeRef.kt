package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Type token for OkHttpClient bindings of the core module.
class CoreModuleOkHttpClientTypeRef : TypeToken<OkHttpClient> by generic<OkHttpClient>()
