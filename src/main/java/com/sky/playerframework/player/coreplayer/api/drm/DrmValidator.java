package com.sky.playerframework.player.coreplayer.api.drm;

public interface DrmValidator {

    /**
     * Gives a boolean result for the listener. DrmSession registers validators through
     * addStateListener.
     */
    boolean validate(DrmListener listener);

}
