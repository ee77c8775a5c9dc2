/*
 * Heartbeat request body whose only field is the stream position passed to the handler.
 */
package com.sky.sps.api.heartbeat;

import com.google.gson.annotations.SerializedName;

public class SpsHeartbeatStartRequestPayload {

    @SerializedName("streamPosition")
    private final Long streamPosition;

    public SpsHeartbeatStartRequestPayload(Long streamPosition) {
        this.streamPosition = streamPosition;
    }
}
