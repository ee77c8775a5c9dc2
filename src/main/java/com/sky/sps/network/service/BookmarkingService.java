/*
 * Declares Retrofit calls for the current user's bookmarks: fetching one by content id, listing
 * them with paging, and creating one with a PUT to that same per-content path. Every method sends
 * the bookmarking v1 media type as both Content-Type and accept.
 */
package com.sky.sps.network.service;

import com.sky.sps.api.bookmarking.SpsCreateBookmarkRequestPayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetBookmarkResponsePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookmarkingService {

    /**
     * Gets bookmark for a content.
     */
    @Headers({
            "Content-Type: application/vnd.bookmarking.v1+json",
            "accept: application/vnd.bookmarking.v1+json"
    })
    @GET("/bookmarking/bookmarks/{contentId}")
    Call<SpsGetBookmarkResponsePayload> getBookmark(@Path("contentId") String contentId);

    /**
     * Retrieves the bookmarks of the current user.
     */
    @Headers({
            "Content-Type: application/vnd.bookmarking.v1+json",
            "accept: application/vnd.bookmarking.v1+json"
    })
    @GET("/bookmarking/bookmarks")
    Call<SpsGetAllBookmarksResponsePayload> getAllBookmarks(@Query("limit") Integer limit,
                                                            @Query("offset") Integer offset,
                                                            @Query("since") Long since);

    /**
     * Creates a bookmark for content provided.
     */
    @Headers({
            "Content-Type: application/vnd.bookmarking.v1+json",
            "accept: application/vnd.bookmarking.v1+json"
    })
    @PUT("/bookmarking/bookmarks/{contentId}")
    Call<SpsCreateBookmarkResponsePayload> createBookmark(@Path("contentId") String contentId, @Body SpsCreateBookmarkRequestPayload createBookmarkRequestPayload);
}
