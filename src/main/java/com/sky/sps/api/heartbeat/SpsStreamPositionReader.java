package com.sky.sps.api.heartbeat;

/**
 * Tells the heartbeat where the stream is, in milliseconds.
 */
public interface SpsStreamPositionReader {

    Long getStreamPosition();
}
