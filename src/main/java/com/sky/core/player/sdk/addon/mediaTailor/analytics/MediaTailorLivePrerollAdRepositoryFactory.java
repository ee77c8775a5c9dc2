/*
 * Declares a factory for live preroll ad repositories.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import org.jetbrains.annotations.NotNull;

public interface MediaTailorLivePrerollAdRepositoryFactory {
    public abstract Object dispatch(int i, Object... objects);

    @NotNull
    public MediaTailorLivePrerollAdRepository createLivePrerollAdRepository();
}
