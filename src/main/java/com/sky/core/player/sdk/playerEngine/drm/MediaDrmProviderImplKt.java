/*
 * Provides one shared zero-length byte array through a public field, an accessor and key-based
 * dispatch.
 */
package com.sky.core.player.sdk.playerEngine.drm;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class MediaDrmProviderImplKt {
    @NotNull
    public static final byte[] EMPTY_ID = new byte[0];

    public static final byte[] access$getEMPTY_ID$p() {
        // Returns the shared instance itself, not a copy.
        return EMPTY_ID;
    }

    // Routes a member call by its numeric key.
    public static Object invokeMember(int i, Object... os) {
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 2:
                return EMPTY_ID;
            default:
                return null;
        }
    }
}
