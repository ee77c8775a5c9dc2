/*
 * Wraps a bookmark's uuid so that it serializes as {"uuid": ...} under the metadata key of a
 * create-bookmark request.
 */
package com.sky.sps.api.bookmarking;

import com.google.gson.annotations.SerializedName;

public class SpsBookmarkMetadata {

    @SerializedName("uuid")
    private String uuid;

    public SpsBookmarkMetadata(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
