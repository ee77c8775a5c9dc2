package com.sky.sps.client;

/**
 * What setClientReady needs: a() the server URL, b() the network silence timeout, c() the number
 * of retries, d() the device id, e() the DRM device id (null: the device id), f() offline mode
 * (true: use the stored server settings), g() the read timeout.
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

    public String a() {
        return serverUrl;
    }

    public int b() {
        return networkSilenceTimeoutMillis;
    }

    public int c() {
        return networkRequestRetries;
    }

    public String d() {
        return deviceId;
    }

    public String e() {
        return drmDeviceId;
    }

    public boolean f() {
        return offlineMode;
    }

    public int g() {
        return readTimeoutMillis;
    }
}
