/*
 * Stream-stop request body whose only field is the stream position taken when stopping.
 */
package com.sky.sps.api.heartbeat;

import com.google.gson.annotations.SerializedName;

public class SpsHeartbeatStopRequestPayload {

    @SerializedName("streamPosition")
    private final Long streamPosition;

    public SpsHeartbeatStopRequestPayload(Long streamPosition) {
        this.streamPosition = streamPosition;
    }
}
