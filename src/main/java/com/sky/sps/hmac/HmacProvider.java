package com.sky.sps.hmac;

import com.sky.sps.client.SpsClient;

/**
 * Signs the SPS requests and names the client application they come from.
 */
public interface HmacProvider {

    SpsClient getClient();

    SpsClient getAppClientId();

    String getSignature(String data);
}
