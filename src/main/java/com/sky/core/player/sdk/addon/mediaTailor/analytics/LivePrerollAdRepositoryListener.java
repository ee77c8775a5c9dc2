/*
 * Declares a listener that receives the list of VMAP ad breaks when live preroll data arrives.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LivePrerollAdRepositoryListener {
    public abstract Object dispatch(int i, Object... objects);

    public void onLivePrerollDataReceived(@NotNull List<VmapAdBreak> adBreaks);
}
