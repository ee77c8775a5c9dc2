/*
 * Declares string-to-string decoding alongside a numbered dispatch entry point.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import org.jetbrains.annotations.NotNull;

public interface Base64Decoder {
    Object dispatch(int routeNo, Object... params);

    @NotNull
    String decode(@NotNull String encoded);
}
