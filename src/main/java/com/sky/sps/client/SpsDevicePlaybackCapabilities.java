/*
 * Holds one combination of transport, protection, video codec, audio codec and container in
 * immutable fields. Gson writes each field under the JSON name set by its annotation, so the wire
 * names stay fixed even if the fields are renamed.
 */
package com.sky.sps.client;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;

/**
 * One stream format the device plays, sent with every playout request.
 */
public class SpsDevicePlaybackCapabilities {

    @SerializedName("transport")
    private final SpsTransport transport;

    @SerializedName("protection")
    private final SpsProtectionType protection;

    @SerializedName("vcodec")
    private final SpsVCodec vcodec;

    @SerializedName("acodec")
    private final SpsACodec acodec;

    @SerializedName("container")
    private final SpsContainer container;

    /**
     * Stores each argument as given, with no null checks; a default Gson leaves null fields out of
     * the JSON it writes.
     */
    public SpsDevicePlaybackCapabilities(SpsTransport transport, SpsProtectionType protection,
                                         SpsVCodec vcodec, SpsACodec acodec, SpsContainer container) {
        this.transport = transport;
        this.protection = protection;
        this.vcodec = vcodec;
        this.acodec = acodec;
        this.container = container;
    }
}
