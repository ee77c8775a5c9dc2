/*
 * Adds an int offset to a TTML event that carries start and end times, and stores its own copies
 * of both times next to the ones held by TTMLEvent. Its accessors go through a keyed switch that
 * handles three remainders. Any other remainder goes to TTMLEvent.dispatch, which reduces it again
 * with the same divisor.
 */
package com.sky.core.player.sdk.addon.ttml;

import ij.DispatchKeys;

import org.jetbrains.annotations.Nullable;

public final class SleEndTTMLEvent extends TTMLEvent {

    @Nullable
    public final String endTime;
    public final int offset;
    @Nullable
    public final String startTime;

    // Routes field access by key; unknown keys go to the superclass with the reduced key.
    private Object accessEndState(int key, Object... o) {
        int reducedKey = key % (DispatchKeys.getKey() ^ 0xde86398d);
        switch (reducedKey) {
            case 1:
                return this.endTime;
            case 2:
                return this.startTime;
            case 3:
                return Integer.valueOf(this.offset);
            default:
                // Passing the already reduced key means the superclass reduction leaves it
                // unchanged, because a remainder smaller than the divisor maps to itself.
                return super.dispatch(reducedKey, o);
        }
    }

    public SleEndTTMLEvent(@Nullable String startTime, @Nullable String endTime, int offset) {
        super(startTime, endTime);
        this.startTime = startTime;
        this.endTime = endTime;
        this.offset = offset;
    }

    @Override
    @Nullable
    public String getEndTime() {
        return (String) accessEndState(500424, new Object[0]);
    }

    public final int getOffset() {
        return ((Integer) accessEndState(634868, new Object[0])).intValue();
    }

    @Override
    @Nullable
    public String getStartTime() {
        return (String) accessEndState(694619, new Object[0]);
    }

    @Override
    public Object dispatch(int key, Object... args) {
        return accessEndState(key, args);
    }
}
