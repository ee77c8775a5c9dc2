package com.sky.sps.api.common.payload;

import com.google.gson.annotations.SerializedName;

/**
 * One CDN endpoint of a stream; the lower the priority number, the more preferred.
 */
public class SpsBaseEndpointPayload {

    @SerializedName("streamUrl")
    private String streamUrl;

    @SerializedName("cdn")
    private String cdnIdentifier;

    @SerializedName("priority")
    private int priority;

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getCdnIdentifier() {
        return cdnIdentifier;
    }

    public int getPriority() {
        return priority;
    }
}
