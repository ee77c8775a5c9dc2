/*
 * Reply to an event request, read by Gson: the base parts, typed with plain protection and an
 * endpoint that may carry an ads URL, plus the content id and the playout events holding the
 * heartbeat settings.
 */
package com.sky.sps.api.play.event;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;

public class SpsEventResponsePayload
        extends SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds> {

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("events")
    private SpsBasePlayEvents events;

    public String getContentId() {
        return contentId;
    }

    public SpsBasePlayEvents getBasePlayEvents() {
        return events;
    }
}
