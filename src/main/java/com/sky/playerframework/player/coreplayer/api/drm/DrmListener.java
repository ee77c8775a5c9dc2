/*
 * Declares a start call and a setter that takes an ActivationToken.
 */
package com.sky.playerframework.player.coreplayer.api.drm;

public interface DrmListener {

    void start();

    void setStateListener(ActivationToken token);

}
