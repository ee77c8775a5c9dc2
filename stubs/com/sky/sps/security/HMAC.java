// Stands in for the SPS security library's native request signer (its keys and client ids are not available here).
package com.sky.sps.security;


import com.sky.sps.client.SpsClient;
import com.sky.sps.hmac.HmacProvider;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs with HMAC-SHA256 under a key from the settings "sps.hmac.key" (or "sps.hmac.stage.key"
 * for the stage environment); the client id comes from "sps.client.id". The local server
 * stand-in reads the same settings.
 */
public class HMAC implements HmacProvider {

    private boolean stageEnvironment;

    public void useStageEnvironment(boolean stageEnvironment) {
        this.stageEnvironment = stageEnvironment;
    }

    @Override
    public SpsClient getClient() {
        return new SpsClient(System.getProperty("sps.client.id", "NOWTV-ANDROID"));
    }

    @Override
    public SpsClient getAppClientId() {
        return getClient();
    }

    @Override
    public String getSignature(String data) {
        return sign(key(stageEnvironment), data);
    }

    public static String key(boolean stage) {
        String key = System.getProperty("sps.hmac.key", "local-stand-in");
        return stage ? System.getProperty("sps.hmac.stage.key", key) : key;
    }

    public static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
