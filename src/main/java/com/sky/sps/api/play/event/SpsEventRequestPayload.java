/*
 * Request body for an event stream. Besides its own fields, it carries the device and client
 * capabilities through the three-argument base constructor, always with a null household id.
 */
package com.sky.sps.api.play.event;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsClientCapabilities;
import com.sky.sps.api.play.payload.SpsDevice;

/**
 * Asks for the stream of a single live event.
 */
public class SpsEventRequestPayload extends SpsBasePlayRequestPayload {

    @SerializedName("contentId")
    private final String contentId;

    @SerializedName("providerVariantId")
    private final String providerVariantId;

    public SpsEventRequestPayload(String contentId, SpsDevice device, SpsClientCapabilities clientCapabilities,
                                  String providerVariantId) {
        super(device, clientCapabilities, null);
        this.contentId = contentId;
        this.providerVariantId = providerVariantId;
    }

    /**
     * Same request with the arguments in another order; it only delegates, so both constructors
     * build identical objects.
     */
    public SpsEventRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities,
                                  String providerVariantId, String contentId) {
        this(contentId, device, clientCapabilities, providerVariantId);
    }
}
