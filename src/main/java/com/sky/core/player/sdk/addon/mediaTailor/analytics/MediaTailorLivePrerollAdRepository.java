package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import com.sky.core.player.sdk.addon.freewheel.data.VastAdData;
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak;

import internal.AdData;
import internal.AdBreak2;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Live preroll repository; lookups by ad and break return null when nothing matches.
 */
public interface MediaTailorLivePrerollAdRepository extends MediaTailorAdRepository {
    public boolean isLastAdBreak(@NotNull AdBreak2 adBreak);

    public void addListener(@NotNull LivePrerollAdRepositoryListener listener);

    public void removeListener(@NotNull LivePrerollAdRepositoryListener listener);

    @Nullable
    public VastAdData getVastAd(@NotNull AdData adData, @NotNull AdBreak2 adBreak);

    @Nullable
    public Pair<VmapAdBreak, VastAdData> obtainLivePrerollAdPair(@NotNull AdData adData, @NotNull AdBreak2 adBreak);

    @Nullable
    public VmapAdBreak getVmapAdBreak(@NotNull AdBreak2 adBreak);

    public void onLivePrerollBreaks(@NotNull List<VmapAdBreak> adBreaks);

    @Override
    public abstract Object dispatch(int i, Object... objects);
}
