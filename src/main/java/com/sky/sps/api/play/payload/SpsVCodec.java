/*
 * Video codecs a format may name, matched by constant name.
 */
package com.sky.sps.api.play.payload;

public enum SpsVCodec {
    H264, H265, VC1, WMV
}
