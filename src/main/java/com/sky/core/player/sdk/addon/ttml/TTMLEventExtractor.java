/*
 * Contract for turning an event type with begin and end strings into a TTMLEvent subtype, or null.
 */
package com.sky.core.player.sdk.addon.ttml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TTMLEventExtractor<T extends TTMLEvent> {
    @Nullable
    T toTTMLEvent(@NotNull String eventType, @NotNull String begin, @NotNull String end);

    Object dispatch(int key, Object... args);
}
