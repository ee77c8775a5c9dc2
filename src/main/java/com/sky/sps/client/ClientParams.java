package com.sky.sps.client;

/**
 * What setClientReady needs: the server URL, the network silence timeout, the number of retries,
 * the device id, the DRM device id (null: the device id), offline mode (true: use the stored
 * server settings) and the read timeout.
 */
public class ClientParams {

    String serverUrl;
    int networkSilenceTimeoutMillis;
    int networkRequestRetries;
    String deviceId;
    String drmDeviceId;
    boolean offlineMode;
    int readTimeoutMillis;

    ClientParams() {
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getNetworkSilenceTimeoutMillis() {
        return networkSilenceTimeoutMillis;
    }

    public int getNetworkRequestRetries() {
        return networkRequestRetries;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDrmDeviceId() {
        return drmDeviceId;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }
}
