package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * Address of the peer device a secure session is opened with.
 */
public interface SecureSessionConfig {

    String getPeerIp();

    int getPeerPort();
}
