package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Where and how often the heartbeat of a playout is sent, and how many may fail.
 */
public class SpsHeartbeatPayload {

    @SerializedName("url")
    public String mHeartbeatUrl;

    @SerializedName("frequency")
    public int mHeartbeatFrequency;

    @SerializedName("allowedMissed")
    public int mAllowedMissedCount;
}
