/*
 * Heartbeat reply from which Gson reads the stream position; null if absent.
 */
package com.sky.sps.api.heartbeat;

import com.google.gson.annotations.SerializedName;

public class SpsHeartbeatStartResponsePayload {

    @SerializedName("streamPosition")
    private Long streamPosition;

    public Long getStreamPosition() {
        return streamPosition;
    }
}
