/*
 * Response for a bookmark listing. Gson fills the count, pagination, list of bookmarks and
 * lastWritten value, and the getters hand them back unchanged. The pagination getter is named
 * differently from its field, and every value is a boxed type that is null when its key is
 * missing.
 */
package com.sky.sps.api.bookmarking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpsGetAllBookmarksResponsePayload {

    @SerializedName("count")
    private Integer count;

    @SerializedName("pagination")
    private SpsBookmarkPagination pagination;

    @SerializedName("bookmarks")
    private List<SpsGetBookmarkResponsePayload> bookmarks;

    @SerializedName("lastWritten")
    private Long lastWritten;

    public Integer getCount() {
        return count;
    }

    public SpsBookmarkPagination getSpsBookmarkPagination() {
        return pagination;
    }

    public List<SpsGetBookmarkResponsePayload> getBookmarks() {
        return bookmarks;
    }

    public Long getLastWritten() {
        return lastWritten;
    }
}
