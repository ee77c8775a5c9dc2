package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import okhttp3.OkHttpClient
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Provides the OkHttpClient as follows:
 * 1. Uses the OkHttpClient of the bound [Configuration], if set
 * 2. If none, provides the default OkHttpClient, creating and caching it on first use
 */
internal class OkHttpClientProvider(private val injector: CoreInjector) : (NoArgBindingDI<Any>) -> OkHttpClient {

    override fun invoke(ignore: NoArgBindingDI<Any>): OkHttpClient = provideOkHttpClient(ignore)

    /**
     * The Configuration's client always wins; otherwise the default is created once and stored on
     * the injector for later calls.
     */
    fun provideOkHttpClient(ignore: NoArgBindingDI<Any>): OkHttpClient =
        injector.direct.instance<Configuration>().okHttpClient
            ?: injector.defaultOkHttpClient
            ?: OkHttpClient().also {
                injector.defaultOkHttpClient = it
            }
}
