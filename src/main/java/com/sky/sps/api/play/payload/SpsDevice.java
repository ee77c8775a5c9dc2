package com.sky.sps.api.play.payload;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.client.SpsDevicePlaybackCapabilities;

import java.util.List;

/**
 * The device part of a playout request: the formats it plays, its maximum video format and
 * whether HDCP is on.
 */
public class SpsDevice {

    @SerializedName("capabilities")
    private final List<SpsDevicePlaybackCapabilities> capabilities;

    @SerializedName("maxVideoFormat")
    private String maxVideoFormat;

    @SerializedName("hdcpEnabled")
    private Boolean hdcpEnabled;

    public SpsDevice(List<SpsDevicePlaybackCapabilities> capabilities) {
        this.capabilities = capabilities;
    }

    public void setMaxVideoFormat(String maxVideoFormat) {
        this.maxVideoFormat = maxVideoFormat;
    }

    public void setHdcpEnabled(Boolean hdcpEnabled) {
        this.hdcpEnabled = hdcpEnabled;
    }
}
