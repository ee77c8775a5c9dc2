/*
 * Fills one ClientParams in place and returns that same object from build, so later with calls
 * still change a built result. Fields without a with method, such as the read timeout and DRM
 * device id, keep their defaults of zero or null.
 */
package com.sky.sps.client;

public class ClientParamsBuilder {

    private final ClientParams params = new ClientParams();

    public ClientParamsBuilder(String deviceId) {
        params.deviceId = deviceId;
    }

    public ClientParamsBuilder withServerUrl(String serverUrl) {
        params.serverUrl = serverUrl;
        return this;
    }

    public ClientParamsBuilder withNetworkSilenceTimeoutMillis(int timeoutMillis) {
        params.networkSilenceTimeoutMillis = timeoutMillis;
        return this;
    }

    public ClientParamsBuilder withIsOfflineMode(boolean offlineMode) {
        params.offlineMode = offlineMode;
        return this;
    }

    public ClientParamsBuilder withNumberOfNetworkRequestRetries(int retries) {
        params.networkRequestRetries = retries;
        return this;
    }

    public ClientParams build() {
        return params;
    }
}
