/*
 * Creates a new builder per call, seeded from the OkHttpClient the injector resolves, so derived
 * clients share its settings, connection pool and dispatcher.
 */
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Provides a new OkHttpClient Builder derived from the bound OkHttpClient.
 */
internal class OkHttpClientBuilderProvider(private val injector: CoreInjector) : (NoArgBindingDI<Any>) -> OkHttpClient.Builder {

    override fun invoke(ignore: NoArgBindingDI<Any>): OkHttpClient.Builder = provideOkHttpClientBuilder(ignore)

    /**
     * Needs an OkHttpClient binding on the injector, and the bound client itself is left
     * unchanged.
     */
    fun provideOkHttpClientBuilder(ignore: NoArgBindingDI<Any>): OkHttpClient.Builder =
        injector.direct.instance<OkHttpClient>()
            .newBuilder()
}
