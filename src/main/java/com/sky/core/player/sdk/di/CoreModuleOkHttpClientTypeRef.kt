package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

// Type token for OkHttpClient bindings of the core module.
class CoreModuleOkHttpClientTypeRef : TypeReference<OkHttpClient>()
