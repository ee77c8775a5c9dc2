/*
 * Provides a flag for whether the Nielsen wrapper should persist, read through the keyed static
 * dispatch.
 */
package com.sky.core.player.sdk.addon.nielsen;

import internal.DispatchKeys;

public final class NielsenWrapperImplKt {
    public static final boolean shouldNielsenWrapperPersist() {
        return ((Boolean) dispatchStatic(179257)).booleanValue();
    }

    public static Object dispatchStatic(int i, Object... objects) {
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            // Only remainder 1 yields a value, which is false, and any other remainder yields
            // null.
            case 1:
                return false;
            }
        return null;
    }
}
