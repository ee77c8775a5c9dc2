/*
 * Declares a five-level logging sink, debug through verbose, each level taking one message string,
 * plus key-based dispatch.
 */
package com.sky.core.player.sdk.logging;

import org.jetbrains.annotations.NotNull;

public interface BulkLogger {

    void debug(@NotNull String message);

    void info(@NotNull String message);

    void warn(@NotNull String message);

    void error(@NotNull String message);

    void verbose(@NotNull String message);

    Object dispatch(int p0, Object... p1);
}
