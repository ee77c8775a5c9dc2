/*
 * Extends the ad repository for live preroll ads. It takes the live preroll VMAP breaks, keeps
 * listeners that can be added and removed, and maps an ad and its break back to the matching VMAP
 * break and VAST ad.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData;
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak;

import com.sky.core.player.addon.common.adbreak.AdData;
import com.sky.core.player.addon.common.adbreak.AdBreakData;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaTailorLivePrerollAdRepository extends MediaTailorAdRepository {
    /**
     * Tells whether the given break is the last ad break.
     */
    public boolean isLastAdBreak(@NotNull AdBreakData adBreak);

    public void addListener(@NotNull LivePrerollAdRepositoryListener listener);

    public void removeListener(@NotNull LivePrerollAdRepositoryListener listener);

    @Nullable
    public VastAdData getVastAd(@NotNull AdData adData, @NotNull AdBreakData adBreak);

    /**
     * Returns both lookups as one nullable Pair, with the VMAP break first and the VAST ad second.
     */
    @Nullable
    public Pair<VmapAdBreak, VastAdData> obtainLivePrerollAdPair(@NotNull AdData adData, @NotNull AdBreakData adBreak);

    @Nullable
    public VmapAdBreak getVmapAdBreak(@NotNull AdBreakData adBreak);

    /**
     * Takes the list of live preroll VMAP ad breaks that the lookups work from.
     */
    public void onLivePrerollBreaks(@NotNull List<VmapAdBreak> adBreaks);

    @Override
    public abstract Object dispatch(int i, Object... objects);
}
