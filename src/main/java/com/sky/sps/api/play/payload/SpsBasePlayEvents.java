package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;

/**
 * The events of a playout; the heartbeat is the one the library runs.
 */
public class SpsBasePlayEvents {

    @SerializedName("heartbeat")
    public SpsHeartbeatPayload mHeartbeat;
}
