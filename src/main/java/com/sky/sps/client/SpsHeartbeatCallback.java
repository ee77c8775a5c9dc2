package com.sky.sps.client;

/**
 * Told by the scheduled heartbeat process when the stream must stop, or that no heartbeat runs
 * because DCM is disabled.
 */
public interface SpsHeartbeatCallback {

    void stopStream(String reason);

    void dcmDisabled();
}
