/*
 * Builds the body of a video-on-demand play request, which Gson writes out under the names
 * "contentId", "providerVariantId" and "pass". Device, client capabilities and DRM household id go
 * to the base payload. Each constructor fills in either the content id or the provider variant id,
 * never both, and the other stays null. Pass details are set only by the two constructors that
 * take them.
 */
package com.sky.sps.api.play.vod;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.api.play.payload.SpsPassDetails;

/**
 * Class to hold the Play VOD request payload.
 */
public class SpsPlayVodRequestPayload extends SpsBasePlayRequestPayload {

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("providerVariantId")
    private String providerVariantId;

    @SerializedName("pass")
    private SpsPassDetails passDetails;

    /**
     * Content-id form without a pass, so providerVariantId and passDetails stay null.
     */
    public SpsPlayVodRequestPayload(String contentId, SpsDevice device, SpsClientCapabilities clientCapabilities, String drmHouseholdId) {
        super(device, clientCapabilities, drmHouseholdId);
        this.contentId = contentId;
    }

    public SpsPlayVodRequestPayload(String contentId, SpsDevice device, SpsPassDetails passDetails, SpsClientCapabilities clientCapabilities,
            String drmHouseholdId) {
        super(device, clientCapabilities, drmHouseholdId);
        this.contentId = contentId;
        this.passDetails = passDetails;
    }

    /**
     * Uses the one-argument base constructor, so capabilities and the DRM household id are left to
     * whatever that constructor sets.
     */
    public SpsPlayVodRequestPayload(String contentId, SpsDevice device) {
        super(device);
        this.contentId = contentId;
    }

    /**
     * Provider-variant form: contentId stays null, so this request names the content only through
     * providerVariantId.
     */
    public SpsPlayVodRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities, String drmHouseholdId, String providerVariantId) {
        super(device, clientCapabilities, drmHouseholdId);
        this.providerVariantId = providerVariantId;
    }

    public SpsPlayVodRequestPayload(SpsDevice device, SpsPassDetails passDetails, SpsClientCapabilities clientCapabilities, String drmHouseholdId, String providerVariantId) {
        super(device, clientCapabilities, drmHouseholdId);
        this.providerVariantId = providerVariantId;
        this.passDetails = passDetails;
    }

}
