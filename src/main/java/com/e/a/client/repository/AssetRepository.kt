package com.e.a.client.repository

import co.early.fore.kt.a.a.a_2
import com.apollographql.apollo.ApolloClient
import com.e.a.client.ApolloClientFactory
import com.e.a.client.ResponseProcessor
import com.app.data.viewmodel.AssetDataSource
import okhttp3.Interceptor

class AssetRepository(private val client: ApolloClient,
                      private val processor: a_2<Any>) : AssetDataSource {

    /**
     * Builds its own client with exactly one interceptor; use the primary constructor to share a
     * client.
     */
    constructor(serverUrl: String, interceptors: Interceptor) : this(ApolloClientFactory.createClient(serverUrl, interceptors), a_2<Any>(ResponseProcessor()))
}
