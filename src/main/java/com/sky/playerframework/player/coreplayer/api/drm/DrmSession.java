package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * State listeners are DrmValidator instances, added and removed through the matching add and
 * remove pair.
 */
public interface DrmSession {

    boolean isReady();

    boolean isActive();

    String getUniqueDeviceIdentifier();

    void setRequest(DrmInitialisationListener listener);

    void setActivationCallback(DrmActivationCallback callback);

    DrmConfig getConfig();

    void setConfig(DrmConfig config);

    void addListener(DrmSecureSessionCallback listener);

    void addPositionListener(DrmResultListener listener);

    void addStateListener(DrmValidator eventListener);

    void removeStateListener(DrmValidator eventListener);

    void release();

}
