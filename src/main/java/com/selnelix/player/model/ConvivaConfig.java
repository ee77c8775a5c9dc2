package com.selnelix.player.model;

/**
 * Conviva analytics settings handed to the player SDK through {@link FacadeConfig}.
 */
public abstract class ConvivaConfig {
    public abstract String getAppVersionName();

    public abstract String getPlayerName();

    public abstract String getClientKey();

    public abstract String getGatewayUrl();

    public abstract Boolean getEnableAdInsights();

    /**
     * A null argument throws NullPointerException.
     */
    public static ConvivaConfig from(
        String appVersionName,
        String playerName,
        String clientKey,
        String gatewayUrl,
        Boolean enableAdInsights) {
        return new AutoValueConvivaConfig(appVersionName, playerName, clientKey, gatewayUrl, enableAdInsights);
    }
}
