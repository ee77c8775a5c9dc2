package com.sky.playerframework.player.coreplayer.api.drm;

public interface DrmValidator {

    /**
     * Gives a boolean result for the listener. DrmSession registers validators through
     * setDrmActivationDataProvider.
     */
    boolean validate(DrmListener listener);

}
