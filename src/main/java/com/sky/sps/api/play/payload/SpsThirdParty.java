/*
 * Third parties a client lists in its capabilities request.
 */
package com.sky.sps.api.play.payload;

public enum SpsThirdParty {
    COMSCORE, CONVIVA, FREEWHEEL, VELNODEX
}
