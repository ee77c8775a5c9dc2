/*
 * Common request body. The device is always set, while the one-argument constructor leaves client
 * capabilities and household id null, which is why those two fields are not final.
 */
package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;

public class SpsBasePlayRequestPayload {

    @SerializedName("device")
    private final SpsDevice device;

    @SerializedName("client")
    private SpsClientCapabilities clientCapabilities;

    @SerializedName("drmHouseholdId")
    private String drmHouseholdId;

    public SpsBasePlayRequestPayload(SpsDevice device, SpsClientCapabilities clientCapabilities, String drmHouseholdId) {
        this.device = device;
        this.clientCapabilities = clientCapabilities;
        this.drmHouseholdId = drmHouseholdId;
    }

    public SpsBasePlayRequestPayload(SpsDevice device) {
        this.device = device;
    }
}
