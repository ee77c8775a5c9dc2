/*
 * Asset data source that holds an ApolloClient and a call processor; the secondary constructor
 * builds both from a server URL.
 */
package com.e.a.client.repository

import co.early.fore.kt.net.apollo.CallProcessorApollo
import com.apollographql.apollo.ApolloClient
import com.e.a.client.ApolloClientFactory
import com.e.a.client.ResponseProcessor
import com.e.a.viewmodel.AssetDataSource
import okhttp3.Interceptor

class AssetRepository(private val client: ApolloClient,
                      private val processor: CallProcessorApollo<Any>) : AssetDataSource {

    /**
     * Uses ResponseProcessor as the error handler; it takes one interceptor, although the factory
     * accepts any number.
     */
    constructor(serverUrl: String, interceptors: Interceptor) : this(ApolloClientFactory.createClient(serverUrl, interceptors), CallProcessorApollo<Any>(ResponseProcessor()))
}
