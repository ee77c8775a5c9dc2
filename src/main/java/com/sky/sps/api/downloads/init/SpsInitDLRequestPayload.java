/*
 * Request to open a download: the content id plus the device, set through the one-argument base
 * constructor, so client capabilities and household id stay null.
 */
package com.sky.sps.api.downloads.init;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsBasePlayRequestPayload;
import com.sky.sps.api.play.payload.SpsDevice;

public class SpsInitDLRequestPayload extends SpsBasePlayRequestPayload {

    @SerializedName("contentId")
    private final String contentId;

    public SpsInitDLRequestPayload(String contentId, SpsDevice device) {
        super(device);
        this.contentId = contentId;
    }
}
