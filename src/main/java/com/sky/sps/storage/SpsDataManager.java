/*
 * Keeps the device type, proposition and territory fixed from the init parameters, and holds ids
 * and network settings that are set later. Until their setters are called, the network settings
 * stay null or zero. The network module reads them once when it is built, so later changes do not
 * reach clients that already exist.
 */
package com.sky.sps.storage;

import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.client.InitParams;
import com.sky.sps.client.SpsProposition;

/**
 * The device, proposition and server settings that the network stack is built from.
 */
public class SpsDataManager {

    /**
     * getDeviceType and getDevicePlatform read through this field, so a null device type from
     * InitParams fails there.
     */
    private final SpsDeviceType deviceInfo;
    private final SpsProposition proposition;
    private final String territory;
    private String deviceId;
    private String drmDeviceId;
    /**
     * Used as the Retrofit base URL, so it must be set before the network module is built.
     */
    private String serverUrl;
    /**
     * Zero, the default, means no silence interceptor is added.
     */
    private int networkSilenceTimeoutMillis;
    /**
     * The network module only checks whether this is above zero, to turn on connection-failure
     * retry.
     */
    private int networkRequestRetries;
    /**
     * Zero keeps the HTTP client's default read timeout.
     */
    private int readTimeoutMillis;

    public SpsDataManager(InitParams initParams) {
        this.deviceInfo = initParams.getDeviceType();
        this.proposition = initParams.getProposition();
        this.territory = initParams.getTerritory();
    }

    public SpsDeviceType getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceType() {
        return deviceInfo.getType();
    }

    public String getDevicePlatform() {
        return deviceInfo.getPlatform();
    }

    public SpsProposition getProposition() {
        return proposition;
    }

    public String getTerritory() {
        return territory;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDrmDeviceId() {
        return drmDeviceId;
    }

    public void setDrmDeviceId(String drmDeviceId) {
        this.drmDeviceId = drmDeviceId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getNetworkSilenceTimeoutMillis() {
        return networkSilenceTimeoutMillis;
    }

    public void setNetworkSilenceTimeoutMillis(int networkSilenceTimeoutMillis) {
        this.networkSilenceTimeoutMillis = networkSilenceTimeoutMillis;
    }

    public int getNetworkRequestRetries() {
        return networkRequestRetries;
    }

    public void setNetworkRequestRetries(int networkRequestRetries) {
        this.networkRequestRetries = networkRequestRetries;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public void setReadTimeoutMillis(int readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
    }
}
