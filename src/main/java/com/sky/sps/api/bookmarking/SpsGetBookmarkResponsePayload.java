/*
 * Gson fills these fields from the get-bookmark response by their JSON names. Only getters are
 * offered, so the values come from parsing alone.
 */
package com.sky.sps.api.bookmarking;

import com.google.gson.annotations.SerializedName;

/**
 * The bookmark of one content: where it stood and when it was written.
 */
public class SpsGetBookmarkResponsePayload {

    @SerializedName("contentId")
    private String contentId;

    /**
     * A response without a position gives null, not 0.
     */
    @SerializedName("streamPosition")
    private Integer streamPosition;

    /**
     * Kept as the raw string; nothing here parses it.
     */
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("metadata")
    private SpsBookmarkMetadata metadata;

    public String getContentId() {
        return contentId;
    }

    public Integer getStreamPosition() {
        return streamPosition;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public SpsBookmarkMetadata getMetadata() {
        return metadata;
    }
}
