/*
 * Stores a splice time as a specified flag plus an optional MpegTime, both public and mutable.
 * Accessors and toString send fixed keys to one private router. The router offers two reads of the
 * time: one returns the field unconditionally and one first requires the flag. Dispatch exposes
 * both reads to callers.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpliceTime {
    // Routes each accessor by its key modulo the dispatch base.
    private Object routeSpliceTimeAccess(int routeNo, Object... varargs) {
        Object obj = null;
        int routeOffset = routeNo % (0xde86398d ^ DispatchKeys.key());
        switch (routeOffset) {
            case 1:
                // The flag and the time are written by separate cases, so setting a time does not
                // set the flag. With the flag still false this read throws IllegalStateException
                // even when ptsTime is present, and with the flag true it may still return null.
                if (this.timeSpecifiedFlag) {
                    obj = this.ptsTime;
                    break;
                }
                throw new IllegalStateException("Time was not specified.");
            case 2:
                obj = this.ptsTime;
                break;
            case 3:
                obj = Boolean.valueOf(this.timeSpecifiedFlag);
                break;
            case 4:
                this.ptsTime = (MpegTime) varargs[0];
                break;
            case 5:
                this.timeSpecifiedFlag = ((Boolean) varargs[0]).booleanValue();
                break;
            case 6928:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("SpliceTime{timeSpecifiedFlag=");
                stringBuilder.append(this.timeSpecifiedFlag);
                stringBuilder.append(", ptsTime=");
                Object mpegTime = this.ptsTime;
                // A missing time prints as not set; the flag prints as true or false.
                if (mpegTime == null) {
                    mpegTime = "not set";
                }
                stringBuilder.append(mpegTime);
                int key = DispatchKeys.key();
                stringBuilder.append((char) (~-561634083 & key | ~key & 0xde8624dd));
                obj = stringBuilder.toString();
                break;
        }
        return obj;
    }

    /**
     * Defaults to false, so the checked read fails until the flag is explicitly set to true.
     */
    public boolean timeSpecifiedFlag;
    @Nullable
    public MpegTime ptsTime;

    public final boolean getTimeSpecifiedFlag$AddonManager_release() {
        return ((Boolean) routeSpliceTimeAccess(634868)).booleanValue();
    }

    public final void setTimeSpecifiedFlag$AddonManager_release(boolean value) {
        routeSpliceTimeAccess(179261, Boolean.valueOf(value));
    }

    @Nullable
    public final MpegTime getPtsTime$AddonManager_release() {
        return (MpegTime) routeSpliceTimeAccess(336107);
    }

    @Nullable
    public final MpegTime getPtsTime() {
        return (MpegTime) routeSpliceTimeAccess(22408);
    }

    public final void setPtsTime$AddonManager_release(@Nullable MpegTime value) {
        routeSpliceTimeAccess(44818, value);
    }

    @Override
    @NotNull
    public String toString() {
        return (String) routeSpliceTimeAccess(290750);
    }

    public Object dispatch(int routeNo, Object... varargs) {
        return routeSpliceTimeAccess(routeNo, varargs);
    }
}
