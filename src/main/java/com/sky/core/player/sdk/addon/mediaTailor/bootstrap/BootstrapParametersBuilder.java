/*
 * Declares a builder whose build call yields the MediaTailor bootstrap parameters, non-null per
 * its annotation.
 */
package com.sky.core.player.sdk.addon.mediaTailor.bootstrap;

import org.jetbrains.annotations.NotNull;

public interface BootstrapParametersBuilder {
    public abstract Object dispatch(int i, Object... objects);

    @NotNull
    public MediaTailorBootstrapParameters build();
}
