/*
 * Protection kinds of a format; NONE means unprotected.
 */
package com.sky.sps.api.play.payload;

public enum SpsProtectionType {
    NONE, VGC, WIDEVINE
}
