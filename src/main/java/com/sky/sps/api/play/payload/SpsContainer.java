/*
 * Container formats a stream may use, matched by constant name.
 */
package com.sky.sps.api.play.payload;

public enum SpsContainer {
    TS, ISOBMFF
}
