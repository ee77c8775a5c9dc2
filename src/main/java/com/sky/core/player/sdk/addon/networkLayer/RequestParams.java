/*
 * Holds the connect timeout for a network request, readable as a public field or through a getter
 * routed via the keyed dispatch.
 */
package com.sky.core.player.sdk.addon.networkLayer;

import internal.DispatchKeys;

public final class RequestParams {
    /**
     * The connect timeout in milliseconds; the constructor accepts any int, including zero or
     * negative.
     */
    public final int connectTimeoutMs;

    public RequestParams(int connectTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
    }

    private Object dispatchInternal(int i, Object... objects) {
        // Only remainder 1 returns the boxed timeout, and other remainders return null.
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 1:
                return Integer.valueOf(this.connectTimeoutMs);
            }
        return null;
    }

    public final int getConnectTimeoutMs() {
        // Unboxes the dispatch result, so a null from the switch would throw NullPointerException
        // here.
        return ((Integer) dispatchInternal(201664));
    }

    public Object dispatch(int i, Object... objects) {
        return dispatchInternal(i, objects);
    }
}
