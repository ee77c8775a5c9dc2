package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.client.SpsClientPlaybackFeatures;

import java.util.List;

/**
 * The client part of a playout request: the third parties it reports to and its playback
 * features.
 */
public class SpsClientCapabilities {

    @SerializedName("thirdParties")
    private final List<SpsThirdParty> thirdParties;

    @SerializedName("playbackFeatures")
    private final SpsClientPlaybackFeatures playbackFeatures;

    public SpsClientCapabilities(List<SpsThirdParty> thirdParties, SpsClientPlaybackFeatures playbackFeatures) {
        this.thirdParties = thirdParties;
        this.playbackFeatures = playbackFeatures;
    }
}
