/*
 * Declares a repository that looks up the timing event for one ad within its ad break.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import com.sky.core.player.addon.common.adbreak.AdData;
import com.sky.core.player.addon.common.adbreak.AdBreakData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaTailorAdRepository {
    public abstract Object dispatch(int i, Object... objects);

    /**
     * The result is nullable, so callers must handle a missing timing event for an ad and break.
     */
    @Nullable
    public MediaTailorAdTimingEvent getAdTimingEventFor(@NotNull AdData adData, @NotNull AdBreakData adBreak);
}
