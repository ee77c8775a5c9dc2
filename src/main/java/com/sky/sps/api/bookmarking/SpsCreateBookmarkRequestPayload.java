/*
 * Body for creating a bookmark. The constructor takes a flat uuid and nests it in an
 * SpsBookmarkMetadata, so the JSON carries streamPosition, metadata.uuid and timestamp. There are
 * no getters; the object is only serialized.
 */
package com.sky.sps.api.bookmarking;

import com.google.gson.annotations.SerializedName;

public class SpsCreateBookmarkRequestPayload {

    @SerializedName("streamPosition")
    private Integer streamPosition;

    @SerializedName("metadata")
    private SpsBookmarkMetadata metadata;

    @SerializedName("timestamp")
    private String timestamp;

    public SpsCreateBookmarkRequestPayload(Integer streamPosition, String uuid, String timestamp) {
        this.streamPosition = streamPosition;
        this.metadata = new SpsBookmarkMetadata(uuid);
        this.timestamp = timestamp;
    }

}
