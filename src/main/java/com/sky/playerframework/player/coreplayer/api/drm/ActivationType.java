package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Kind of service the activation token was issued for.
 */
public enum ActivationType {
    OTT
}
