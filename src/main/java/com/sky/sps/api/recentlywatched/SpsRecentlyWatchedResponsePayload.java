/*
 * Holds a recently watched response read by Gson. Because lastWritten and count are boxed Longs,
 * they are null rather than 0 when absent. viewings is likewise null if the field is missing.
 */
package com.sky.sps.api.recentlywatched;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class to hold recently watched response payload.
 */
public class SpsRecentlyWatchedResponsePayload {

    @SerializedName("lastWritten")
    private Long lastWritten;

    @SerializedName("viewings")
    private List<SpsRecentlyWatchedItem> viewings;

    @SerializedName("count")
    private Long count;

    public Long getLastWritten() {
        return lastWritten;
    }

    public Long getCount() {
        return count;
    }

    public List<SpsRecentlyWatchedItem> getViewings() {
        return viewings;
    }

}
