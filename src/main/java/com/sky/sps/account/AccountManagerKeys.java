package com.sky.sps.account;

/**
 * Names of the values the SPS library keeps in the vault; each is stored under its name.
 */
public enum AccountManagerKeys {
    WEB_TOKEN,
    OTT_TOKEN,
    CLIENT_DEVICE_ID,
    DRM_HOUSEHOLD_ID,
    PERSONA_ID,
    SERVER_URL,
    NETWORK_SILENCE_TIMEOUT,
    OFFLINE_PIN_LEVEL,
    OFFLINE_PIN,
    OFFLINE_PIN_SET_UP
}
