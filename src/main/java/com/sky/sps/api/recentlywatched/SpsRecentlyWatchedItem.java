/*
 * Holds one viewing read by Gson, with the content id and the timestamp kept as the raw string,
 * unparsed.
 */
package com.sky.sps.api.recentlywatched;

import com.google.gson.annotations.SerializedName;

/**
 * Class to hold recently watched items.
 */
public class SpsRecentlyWatchedItem {

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("timestamp")
    private String timestamp;

    public String getContentId() {
        return contentId;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
