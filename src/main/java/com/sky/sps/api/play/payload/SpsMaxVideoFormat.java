/*
 * Video format levels a device may declare as its maximum.
 */
package com.sky.sps.api.play.payload;

public enum SpsMaxVideoFormat {
    SD, HD, UHD
}
