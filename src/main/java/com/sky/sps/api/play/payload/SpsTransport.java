/*
 * Streaming transports a format may use, matched by constant name.
 */
package com.sky.sps.api.play.payload;

public enum SpsTransport {
    HLS, DASH
}
