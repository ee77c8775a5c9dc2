package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload;

/**
 * A stream endpoint that also names the URL of the stream with inserted ads.
 */
public class SpsEndpointPayloadWithAds extends SpsBaseEndpointPayload {

    @SerializedName("adsUrl")
    private String adsUrl;

    public String getAdsUrl() {
        return adsUrl;
    }
}
