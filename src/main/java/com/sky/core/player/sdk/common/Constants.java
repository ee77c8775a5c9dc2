/*
 * Holds one shared position sentinel on a class with a private constructor.
 */
package com.sky.core.player.sdk.common;

import org.jetbrains.annotations.NotNull;

public final class Constants {
    @NotNull
    public static final Constants INSTANCE = new Constants();

    /**
     * Negative, so it cannot collide with any real non-negative position.
     */
    public static final long LIVE_POSITION = -1;

    private Constants() {
    }
}
