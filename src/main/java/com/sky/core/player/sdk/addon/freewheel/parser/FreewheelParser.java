/*
 * Declares a parser that turns a VMAP response together with a VAST response into ad breaks and
 * non-linear ad data.
 */
package com.sky.core.player.sdk.addon.freewheel.parser;

import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak;
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface FreewheelParser {
    public abstract Object dispatch(int i, Object... objects);

    /**
     * Returns both lists as a Kotlin Pair, with the ad breaks first and the non-linear ads second.
     */
    @NotNull
    public Pair<List<VmapAdBreak>, List<VmapNonLinearAdData>> parseVmap(@NotNull String vmapResponse, @NotNull String vastResponse);
}
