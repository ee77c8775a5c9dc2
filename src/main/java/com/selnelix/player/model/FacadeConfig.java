/*
 * Abstract player-wide configuration. Its create factory returns an AutoValueFacadeConfig, which
 * throws NullPointerException if appTerritory, convivaConfig or configFactory is null.
 */
package com.selnelix.player.model;

import com.selnelix.player.config.ads.AdSmartConfig;

public abstract class FacadeConfig {
    public abstract String getAppTerritory();

    public abstract ConvivaConfig getConvivaConfig();

    public abstract AdSmartConfig.ConfigFactory getAdSmartConfigProvider();

    public abstract boolean isScreenRecordCheck();

    public static FacadeConfig create(
        String appTerritory,
        ConvivaConfig convivaConfig,
        AdSmartConfig.ConfigFactory configFactory,
        boolean screenRecordCheck) {
        return new AutoValueFacadeConfig(appTerritory, convivaConfig, configFactory, screenRecordCheck);
    }
}
