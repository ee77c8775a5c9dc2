/*
 * Builds an ApolloClient for one server URL on a fresh OkHttpClient, so every GraphQL call passes
 * through the given interceptors.
 */
package com.e.a.client

import com.apollographql.apollo.ApolloClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object ApolloClientFactory {

    fun createClient(serverUrl: String, vararg interceptors: Interceptor): ApolloClient {
        return ApolloClient.builder()
            .serverUrl(serverUrl)
            .okHttpClient(createOkHttpClient(*interceptors))
            .build()
    }

    private fun createOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Interceptors are added in argument order, which is the order OkHttp runs them; passing
        // none gives a plain client.
        interceptors.forEach { builder.addInterceptor(it) }
        return builder.build()
    }
}
