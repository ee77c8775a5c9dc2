/*
 * Turns one heartbeat or stream-stop call into a network request. Each method checks the DCM flag,
 * then the URL, and only then hands the network wrapper a body holding the stream position, the
 * coppa flag and the caller's callback. Results reach the caller only through that callback, and
 * no state is kept between calls.
 */
package com.sky.sps.api.heartbeat;

import com.sky.sps.api.SpsNetworkWrapper;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.utils.TextUtils;

/**
 * Sends single heartbeats and stream stops to the heartbeat URL of a playout. With DCM disabled
 * nothing is sent and the callback gets a null payload.
 */
public class SpsHeartbeatHandler {

    private final boolean dcmEnabled;
    private final SpsNetworkWrapper networkWrapper;
    private final SpsErrorParser errorParser;

    public SpsHeartbeatHandler(boolean dcmEnabled, SpsNetworkWrapper networkWrapper, SpsErrorParser errorParser) {
        this.dcmEnabled = dcmEnabled;
        this.networkWrapper = networkWrapper;
        this.errorParser = errorParser;
    }

    public void doHeartBeat(String heartbeatUrl, Long streamPosition, boolean coppa,
                            SpsCallback<SpsHeartbeatStartResponsePayload> callback) {
        // The flag is checked first, so with it off even an empty URL counts as success.
        if (!dcmEnabled) {
            callback.onSuccess(null);
        } else if (TextUtils.isEmpty(heartbeatUrl)) {
            // An empty URL fails at once with a server error built from a fixed code, and no
            // request is sent.
            callback.onError(errorParser.newSpsServerError("OVP_START_HEARTBEAT_ERROR"));
        } else {
            networkWrapper.startHeartbeat(heartbeatUrl, coppa,
                    new SpsHeartbeatStartRequestPayload(streamPosition), callback);
        }
    }

    public void sendHeartbeatStop(String heartbeatUrl, Long streamPosition, boolean coppa,
                                  SpsCallback<SpsHeartbeatStopResponsePayload> callback) {
        if (!dcmEnabled) {
            callback.onSuccess(null);
        } else if (TextUtils.isEmpty(heartbeatUrl)) {
            callback.onError(errorParser.newSpsServerError("OVP_STOP_HEARTBEAT_ERROR"));
        } else {
            networkWrapper.stopHeartbeat(heartbeatUrl, coppa,
                    new SpsHeartbeatStopRequestPayload(streamPosition), callback);
        }
    }
}
