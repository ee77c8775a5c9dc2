/*
 * Declares a checker for external displays that reports to a callback supplied in setup, with
 * start, stop and teardown hooks and an on-demand check.
 */
package com.sky.core.player.sdk.addon.externalDisplay;

import org.jetbrains.annotations.NotNull;

public interface ExternalDisplayCheck {
    /**
     * Receives the non-null callback that later connection events are reported to.
     */
    public void setup(@NotNull ExternalDisplayCallback externalDisplayCallback);

    public void tearDown();

    public void onStart();

    public void onStop();

    public abstract Object dispatch(int i, Object... objects);

    public void checkForExternalDisplay();
}
