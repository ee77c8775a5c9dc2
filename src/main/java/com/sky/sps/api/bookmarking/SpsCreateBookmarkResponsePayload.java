/*
 * Gson target for the create-bookmark response, holding the content id and stream position.
 */
package com.sky.sps.api.bookmarking;

import com.google.gson.annotations.SerializedName;

public class SpsCreateBookmarkResponsePayload {

    @SerializedName("contentId")
    private String contentId;

    /**
     * Integer rather than int, so a missing position reads as null instead of 0.
     */
    @SerializedName("streamPosition")
    private Integer streamPosition;

    public String getContentId() {
        return contentId;
    }

    public Integer getStreamPosition() {
        return streamPosition;
    }
}
