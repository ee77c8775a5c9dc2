package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import internal.AdData;
import internal.AdBreak2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaTailorAdRepository {
    public abstract Object dispatch(int i, Object... objects);

    /**
     * Returns null when no timing event matches the given ad and break.
     */
    @Nullable
    public MediaTailorAdTimingEvent getAdTimingEventFor(@NotNull AdData adData, @NotNull AdBreak2 adBreak);
}
