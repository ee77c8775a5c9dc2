/*
 * Creates live preroll ad repositories by routing an integer selector through a keyed switch that
 * constructs a new MediaTailorLivePrerollAdRepositoryImpl.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics;

import internal.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class MediaTailorLivePrerollAdRepositoryFactoryImpl implements MediaTailorLivePrerollAdRepositoryFactory {
    @Override
    @NotNull
    public MediaTailorLivePrerollAdRepository createLivePrerollAdRepository() {
        return ((MediaTailorLivePrerollAdRepository) dispatchInternal(337072));
    }

    private Object dispatchInternal(int i, Object... objects) {
        // The selector is reduced modulo a divisor derived from DispatchKeys.key(). Only a
        // remainder of 967 builds a repository, and any other remainder gives null.
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 967:
                return new MediaTailorLivePrerollAdRepositoryImpl();
            }
        return null;
    }

    /**
     * This public entry reaches the same switch, so a caller holding only the interface can select
     * the same cases.
     */
    @Override
    public Object dispatch(int i, Object... objects) {
        return dispatchInternal(i, objects);
    }
}
