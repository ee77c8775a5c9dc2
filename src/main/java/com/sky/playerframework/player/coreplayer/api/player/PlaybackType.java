/*
 * Kinds of playback source, with predicates that sort them into overlapping groups. For instance,
 * LINEAR_OTT counts as both linear and OTT, while LOCAL_OTT_DOWNLOAD_FILE counts as local but not
 * OTT.
 */
package com.sky.playerframework.player.coreplayer.api.player;

public enum PlaybackType {
    LINEAR,
    LINEAR_OTT,
    LINEAR_RESTART_OTT,
    LOCAL_SIDELOAD_FILE,
    LOCAL_OTT_DOWNLOAD_FILE,
    VOD,
    VOD_OTT,
    PVR,
    STREAM;

    /**
     * Covers the same set as isRecordableOrVod: LINEAR, PVR and VOD.
     */
    public boolean isStandard() {
        return isRecordableOrVod();
    }

    public boolean isLinear() {
        return this == LINEAR || this == LINEAR_OTT || this == LINEAR_RESTART_OTT;
    }

    public boolean isOtt() {
        return this == LINEAR_OTT || this == LINEAR_RESTART_OTT || this == VOD_OTT || this == STREAM;
    }

    /**
     * Live content with a seekable window behind the live point, where seek positions count from
     * the window start.
     */
    public boolean isTimeshift() {
        return this == LINEAR_RESTART_OTT;
    }

    public boolean isLocal() {
        return this == LOCAL_SIDELOAD_FILE || this == LOCAL_OTT_DOWNLOAD_FILE;
    }

    public boolean isRecordableOrVod() {
        return this == LINEAR || this == PVR || this == VOD;
    }
}
