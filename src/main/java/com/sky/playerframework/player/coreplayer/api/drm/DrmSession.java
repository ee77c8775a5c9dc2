package com.sky.playerframework.player.coreplayer.api.drm;

/**
 * State listeners are DrmValidator instances, added and removed through the matching add and
 * remove pair.
 */
public interface DrmSession {

    boolean isReady();

    boolean isActive();

    String getId();

    void setRequest(DrmRequest request);

    void setConfig(DrmConfig config);

    void addListener(DrmEventListener listener);

    void addPositionListener(PositionListener playPositionListener);

    void addStateListener(DrmValidator eventListener);

    void removeStateListener(DrmValidator eventListener);

    void release();

}
