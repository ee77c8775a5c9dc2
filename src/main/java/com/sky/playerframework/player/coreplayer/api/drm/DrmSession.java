package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * The activation data provider is a DrmValidator, set and cleared through the matching set and
 * clear pair.
 */
public interface DrmSession {

    boolean isReady();

    boolean isActive();

    String getUniqueDeviceIdentifier();

    void requestDrmInitialization(DrmInitialisationListener listener);

    void requestDrmActivation(DrmActivationCallback callback);

    DrmConfig getConfig();

    void setConfig(DrmConfig config);

    void requestSecureSession(DrmSecureSessionCallback listener);

    void requestDrmDeactivation(DrmResultListener listener);

    void setDrmActivationDataProvider(DrmValidator provider);

    void clearDrmActivationDataProvider(DrmValidator provider);

    void release();

}
