package com.sky.sps.api.common.payload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The asset of a playout: its endpoints and the format they serve.
 */
public class SpsAssetPayload<K extends SpsBaseEndpointPayload> {

    @SerializedName("endpoints")
    private List<K> endpoints;

    @SerializedName("format")
    public SpsFormatPayload mFormat;

    public List<K> getEndpoints() {
        return endpoints;
    }
}
