// Stand-in for the Adobe Campaign Classic (Neolane) push SDK's client (vendor SDK, not served): it keeps the
// device registrations and received-message notices in the process; nothing is sent.
package com.neolane.android.v1;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Neolane {

    private static final Neolane INSTANCE = new Neolane();

    private String integrationKey = "";
    private String marketingHost = "";
    private String trackingHost = "";
    private final Map<String, Map<String, Object>> registrations = new HashMap<>();
    private final List<String> receivedMessages = new ArrayList<>();

    public static Neolane getInstance() {
        return INSTANCE;
    }

    public synchronized void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public synchronized void setMarketingHost(String marketingHost) {
        this.marketingHost = marketingHost;
    }

    public synchronized void setTrackingHost(String trackingHost) {
        this.trackingHost = trackingHost;
    }

    /**
     * Registers the device token under the user key, with the additional parameters.
     */
    public synchronized void registerDevice(String token, String userKey, Map<String, Object> additionalParams, Context context)
            throws NeolaneException, IOException {
        if (token == null || token.isEmpty()) {
            throw new NeolaneException("registerDevice: no device token");
        }
        Map<String, Object> params = new HashMap<>();
        if (additionalParams != null) {
            params.putAll(additionalParams);
        }
        params.put("userKey", userKey);
        registrations.put(token, params);
    }

    /**
     * Notes that the message with this id reached the device.
     */
    public synchronized void notifyReceive(Integer messageId, String deliveryId) throws NeolaneException, IOException {
        if (messageId == null) {
            throw new NeolaneException("notifyReceive: no message id");
        }
        receivedMessages.add(messageId + ":" + deliveryId);
    }
}
