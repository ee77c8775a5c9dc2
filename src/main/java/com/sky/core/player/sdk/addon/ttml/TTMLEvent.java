/*
 * Holds nullable start and end time strings for a timed-text event, read through a private keyed
 * switch that returns null for unmatched remainders. Subclasses override dispatch, so callers of
 * dispatch reach the subclass routing first.
 */
package com.sky.core.player.sdk.addon.ttml;

import ij.DispatchKeys;

import org.jetbrains.annotations.Nullable;

public class TTMLEvent {

    @Nullable
    public final String endTime;
    @Nullable
    public final String startTime;

    // Routes field access by key, reduced modulo the shared dispatch key.
    private Object accessTimeState(int key, Object... args) {
        switch (key % (DispatchKeys.getKey() ^ 0xde86398d)) {
            case 1:
                return this.endTime;
            case 2:
                return this.startTime;
            default:
                return null;
        }
    }

    /**
     * Both values are stored exactly as given, null included, with no parsing or ordering check.
     */
    public TTMLEvent(@Nullable String startTime, @Nullable String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Nullable
    public String getEndTime() {
        return (String) accessTimeState(261416, new Object[0]);
    }

    @Nullable
    public String getStartTime() {
        return (String) accessTimeState(149382, new Object[0]);
    }

    public Object dispatch(int key, Object... args) {
        return accessTimeState(key, args);
    }
}
