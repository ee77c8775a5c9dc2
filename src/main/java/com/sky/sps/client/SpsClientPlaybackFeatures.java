/*
 * Client feature flags sent with a playout request. Gson writes the two booleans and the
 * resolution cap by constant name; all three are set once in the constructor and cannot change.
 */
package com.sky.sps.client;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsResolutionCapping;

public class SpsClientPlaybackFeatures {

    @SerializedName("adsSupported")
    private final boolean adsSupported;

    @SerializedName("bookmarkingSupported")
    private final boolean bookmarkingSupported;

    @SerializedName("resolutionCapping")
    private final SpsResolutionCapping resolutionCapping;

    public SpsClientPlaybackFeatures(boolean adsSupported, boolean bookmarkingSupported,
                                     SpsResolutionCapping resolutionCapping) {
        this.adsSupported = adsSupported;
        this.bookmarkingSupported = bookmarkingSupported;
        this.resolutionCapping = resolutionCapping;
    }
}
