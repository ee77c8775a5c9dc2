/*
 * Declares a single Retrofit GET for the current user's recently viewed content.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit drops a null limit from the query string, so the request is then sent without one.
 */
public interface RecentlyWatchedService {

    /**
     * Retrieves the recently watched content of the current user.
     */
    @Headers({
            "Content-Type: application/vnd.recently-viewed.v1+json",
            "accept: application/vnd.recently-viewed.v1+json"
    })
    @GET("/recently-viewed/recently-viewed-content")
    Call<SpsRecentlyWatchedResponsePayload> getRecentlyWatched(@Query("limit") Integer limit);
}
