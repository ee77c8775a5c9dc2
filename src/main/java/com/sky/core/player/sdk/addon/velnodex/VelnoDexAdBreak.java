/*
 * Describes one ad break: its adverts and their count, its duration, an optional identifier and
 * its start time in milliseconds. get returns an underlying object of unspecified type.
 */
package com.sky.core.player.sdk.addon.velnodex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VelnoDexAdBreak {
    @NotNull
    Object get();

    @NotNull
    List<VelnoDexAdvert> getAdverts();

    int getAdvertsCount();

    long getDuration();

    @Nullable
    String getIdentifier();

    long getStartTimeInMilli();

    Object dispatch(int accessFlag, Object... input);
}
