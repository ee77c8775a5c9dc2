/*
 * Colour spaces, matched against JSON by constant name.
 */
package com.sky.sps.api.play.payload;

public enum SpsColorSpace {
    SDR, HDR10, DOLBYVISION
}
