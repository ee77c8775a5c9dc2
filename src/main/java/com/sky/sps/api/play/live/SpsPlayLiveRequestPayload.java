/*
 * Request body for a live channel. Every constructor goes through the four-argument one, which
 * passes a null household id to the base. The two longer constructors then add either a content id
 * or pass details, never both.
 */
package com.sky.sps.api.play.live;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;
import com.sky.sps.api.play.payload.SpsPassDetails;

/**
 * Asks for the live stream of a channel (service key); with a content id, for the restart of
 * that programme; with pass details, under that pass.
 */
public class SpsPlayLiveRequestPayload extends SpsBasePlayRequestPayload {

    @SerializedName("serviceKey")
    private final String serviceKey;

    @SerializedName("providerVariantId")
    private final String providerVariantId;

    /**
     * Not final, because only the content-id constructor sets it; it stays null otherwise.
     */
    @SerializedName("contentId")
    private String contentId;

    /**
     * Set only by the pass constructor; null otherwise.
     */
    @SerializedName("pass")
    private SpsPassDetails passDetails;

    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String providerVariantId) {
        super(device, clientCapabilities, null);
        this.serviceKey = serviceKey;
        this.providerVariantId = providerVariantId;
    }

    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String providerVariantId, String contentId) {
        // Runs the shared constructor first, so device, capabilities, key and variant are set
        // before the content id.
        this(device, clientCapabilities, serviceKey, providerVariantId);
        this.contentId = contentId;
    }

    public SpsPlayLiveRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                     String serviceKey, String providerVariantId, SpsPassDetails passDetails) {
        this(device, clientCapabilities, serviceKey, providerVariantId);
        this.passDetails = passDetails;
    }
}
