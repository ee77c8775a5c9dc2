/*
 * Gson fills the five fields of one chosen format from the JSON keys named in each annotation.
 * There are no setters, so the values come only from deserialisation. A missing key, or a value
 * that matches no enum constant, leaves its field null.
 */
package com.sky.sps.api.common.payload;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;

/**
 * The format the server chose for the asset, one of the device's capabilities.
 */
public class SpsFormatPayload {

    @SerializedName("transport")
    private SpsTransport transport;

    @SerializedName("protection")
    private SpsProtectionType protection;

    @SerializedName("vcodec")
    private SpsVCodec vcodec;

    @SerializedName("acodec")
    private SpsACodec acodec;

    @SerializedName("container")
    private SpsContainer container;

    public SpsTransport getTransport() {
        return transport;
    }

    public SpsProtectionType getProtection() {
        return protection;
    }

    public SpsVCodec getVCodec() {
        return vcodec;
    }

    public SpsACodec getACodec() {
        return acodec;
    }

    public SpsContainer getContainer() {
        return container;
    }
}
