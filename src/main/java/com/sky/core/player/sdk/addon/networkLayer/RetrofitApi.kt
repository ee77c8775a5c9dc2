/*
 * Declares two Retrofit endpoints that each take a full URL and header map; GET adds a string
 * query map, POST a prebuilt body, both returning the raw body.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface RetrofitApi {
    @GET
    fun get(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Call<ResponseBody>

    @POST
    fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>
}
