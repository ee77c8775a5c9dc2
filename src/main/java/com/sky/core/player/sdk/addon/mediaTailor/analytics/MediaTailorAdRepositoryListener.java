/*
 * Declares a listener that is told when the ad break list changes, receiving the VMAP ad breaks
 * and the non-linear ads in one call.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak;
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MediaTailorAdRepositoryListener {
    public abstract Object dispatch(int i, Object... objects);

    /**
     * Both lists are non-null per their annotations, though either may still be empty.
     */
    public void adBreakListDidChange(@NotNull List<VmapAdBreak> vmapAdBreaks, @NotNull List<VmapNonLinearAdData> nonLinearAds);
}
