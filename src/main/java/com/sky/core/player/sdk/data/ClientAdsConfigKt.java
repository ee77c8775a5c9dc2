/*
 * ClientAdsConfig$annotations passes a fixed key to dispatch, and dispatch returns null on every
 * branch, so the call yields no value to its caller.
 */
package com.sky.core.player.sdk.data;

import ij.DispatchKeys;

public final class ClientAdsConfigKt {
    public static void ClientAdsConfig$annotations() {
        dispatch(552707);
    }

    public static Object dispatch(int i, Object... os) {
        // The key is reduced modulo a divisor computed at run time from DispatchKeys.key(), so
        // which case matches depends on that value.
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 1:
                return null;
            default:
                return null;
        }
    }
}
