/*
 * Resolution caps a client may request; only SD exists.
 */
package com.sky.sps.api.play.payload;

public enum SpsResolutionCapping {
    SD
}
