/*
 * Declares a factory that builds an MParticleWrapper from a given MParticleAnalyticsProvider.
 */
package com.sky.core.player.sdk.addon.mParticle;

import org.jetbrains.annotations.NotNull;

public interface MParticleFactory {
    public abstract Object dispatch(int i, Object... objects);

    @NotNull
    public MParticleWrapper makeParticleWrapper(@NotNull MParticleAnalyticsProvider analyticsProvider);
}
