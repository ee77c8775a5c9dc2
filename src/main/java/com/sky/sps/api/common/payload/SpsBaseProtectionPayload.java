package com.sky.sps.api.common.payload;

import com.google.gson.annotations.SerializedName;

/**
 * The DRM data of a playout or download: protection type, licence token and where to acquire the
 * licence.
 */
public class SpsBaseProtectionPayload {

    @SerializedName("type")
    private String protectionType;

    @SerializedName("assetId")
    private String assetId;

    @SerializedName("licenceToken")
    private String licenceToken;

    @SerializedName("userId")
    private String userId;

    @SerializedName("licenceAcquisitionUrl")
    private String licenceAcquisitionUrl;

    public String getProtectionType() {
        return protectionType;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getLicenceToken() {
        return licenceToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getLicenceAcquisitionUrl() {
        return licenceAcquisitionUrl;
    }
}
