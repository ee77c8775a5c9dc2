package com.sky.sps.api.heartbeat;

import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsHeartbeatPayload;

/**
 * The heartbeat of one playout: its URL, its period (the server gives seconds) and how many
 * heartbeats may fail in a row.
 */
public class SpsHeartbeatParams {

    private final SpsHeartbeatPayload heartbeat;

    public SpsHeartbeatParams(SpsBasePlayEvents basePlayEvents) {
        this.heartbeat = basePlayEvents.mHeartbeat;
    }

    public String getUrl() {
        return heartbeat.mHeartbeatUrl;
    }

    public long getFrequencyMillis() {
        return heartbeat.mHeartbeatFrequency * 1000L;
    }

    public int getAllowedMissedCount() {
        return heartbeat.mAllowedMissedCount;
    }
}
