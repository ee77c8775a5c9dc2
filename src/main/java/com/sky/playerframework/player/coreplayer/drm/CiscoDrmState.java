/*
 * Carries a DrmManager.DrmState with two status codes across a Parcel: the state is written as its
 * ordinal followed by the two codes, and CREATOR reads them back in that same order.
 */
package com.sky.playerframework.player.coreplayer.drm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DRM state carried by DrmManager's state-change broadcast, with the status codes of the step
 * that led to it.
 */
class CiscoDrmState implements Parcelable {
    private final DrmManager.DrmState state;
    private final int drmStatus;
    private final int extendedStatus;

    CiscoDrmState(DrmManager.DrmState state, int drmStatus, int extendedStatus) {
        this.state = state;
        this.drmStatus = drmStatus;
        this.extendedStatus = extendedStatus;
    }

    DrmManager.DrmState getState() {
        return state;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state travels as its ordinal, so writer and reader must share the same DrmState
        // constant order or a different state is read back.
        dest.writeInt(state.ordinal());
        dest.writeInt(drmStatus);
        dest.writeInt(extendedStatus);
    }

    public static final Creator<CiscoDrmState> CREATOR = new Creator<CiscoDrmState>() {
        @Override
        public CiscoDrmState createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads match the write order:
            // ordinal, drmStatus, extendedStatus.
            return new CiscoDrmState(DrmManager.DrmState.values()[in.readInt()], in.readInt(), in.readInt());
        }

        @Override
        public CiscoDrmState[] newArray(int size) {
            return new CiscoDrmState[size];
        }
    };
}
