/*
 * Holds a VOD play response read by Gson, adding content id, duration, play events and rating to
 * the base token response. That base response is typed with a protection payload and an endpoint
 * payload with ads. Getters return the fields exactly as read.
 */
package com.sky.sps.api.play.vod;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.common.SpsBaseTokenResponsePayload;
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.play.payload.SpsBasePlayEvents;
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds;

/**
 * Class to hold play VOD response payload.
 */
public class SpsPlayVodResponsePayload
        extends SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds> {

    @SerializedName("contentId")
    private String contentId;

    /**
     * Primitive with no initializer, so it reads as 0 when the response omits it.
     */
    @SerializedName("durationMs")
    private int durationMs;

    @SerializedName("events")
    private SpsBasePlayEvents events;

    @SerializedName("rating")
    private String rating;

    public String getContentID() {
        return contentId;
    }

    /**
     * Same type that scheduleHeartbeatProcess takes as its events payload.
     */
    public SpsBasePlayEvents getBasePlayEvents() {
        return events;
    }

    public int getDurationInMilliSeconds() {
        return durationMs;
    }

    public String getRating() {
        return rating;
    }
}
