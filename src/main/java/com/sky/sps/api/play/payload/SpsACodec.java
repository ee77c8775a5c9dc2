/*
 * Audio codecs a format may name, matched by constant name.
 */
package com.sky.sps.api.play.payload;

public enum SpsACodec {
    AAC, EAC3, WMA
}
