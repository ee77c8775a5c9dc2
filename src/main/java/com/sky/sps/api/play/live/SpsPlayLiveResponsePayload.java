/*
 * Reply to a live request, read by Gson: the base parts with plain protection and an endpoint that
 * may carry an ads URL, plus the service key and the playout events holding the heartbeat
 * settings.
 */
package com.sky.sps.api.play.live;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;

public class SpsPlayLiveResponsePayload
        extends SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds> {

    @SerializedName("serviceKey")
    private String serviceKey;

    @SerializedName("events")
    private SpsBasePlayEvents events;

    public String getServiceKey() {
        return serviceKey;
    }

    public SpsBasePlayEvents getBasePlayEvents() {
        return events;
    }
}
