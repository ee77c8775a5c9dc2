/*
 * Exposes a fixed platform value string, both as a public constant and through a getter that
 * fetches it via the keyed static dispatch.
 */
package com.sky.core.player.sdk.addon.mediaTailor.bootstrap;

import internal.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class MTPlatformValueKt {
    @NotNull
    public static final String MTPlatformValue = "NjE2ZTY0";

    @NotNull
    public static final String getMTPlatformValue() {
        return ((String) dispatchStatic(604990));
    }

    public static Object dispatchStatic(int i, Object... objects) {
        // Only a remainder of 1 returns the constant, and any other remainder gives null.
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 1:
                return MTPlatformValue;
            }
        return null;
    }
}
