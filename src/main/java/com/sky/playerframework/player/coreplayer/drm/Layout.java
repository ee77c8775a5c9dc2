/*
 * Turns a DrmConfig into the key-value map the DRM SDK's configuration takes, adding an entry only
 * for each value that was set.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.content.Context;

import com.sky.playerframework.player.coreplayer.api.drm.DrmConfig;

import java.util.HashMap;

/**
 * Lays out the DRM SDK's configuration from a DrmConfig; only the values that were set go in.
 */
class Layout {

    static HashMap<String, String> buildConfiguration(Context context, DrmConfig config) {
        HashMap<String, String> configuration = new HashMap<>();
        // A null config gives an empty map instead of failing.
        if (config != null) {
            if (config.getLicenseUrl() != null) {
                configuration.put("licenseUrl", config.getLicenseUrl());
            }
            if (config.getCertificateUrl() != null) {
                configuration.put("certificateUrl", config.getCertificateUrl());
            }
            // -1 marks an unset delay. Any other value goes in as its decimal string, so a delay
            // of 30 is stored as "30".
            if (config.getShutdownDelaySeconds() != -1) {
                configuration.put("shutdownDelaySeconds", String.valueOf(config.getShutdownDelaySeconds()));
            }
        }
        return configuration;
    }
}
