/*
 * Declares a display listener that is set up with an OnDisplayChange receiver and is then started
 * and stopped.
 */
package com.sky.core.player.sdk.addon.externalDisplay;

import org.jetbrains.annotations.NotNull;

public interface ExternalDisplayListener {
    public void setup(@NotNull OnDisplayChange listener);
    public void startListening();
    public void stopListening();

    /**
     * The nested callback the listener notifies; onDisplayChange carries no detail of which
     * display changed.
     */
    public interface OnDisplayChange {
        public void onDisplayChange();
        public abstract Object dispatch(int i, Object... objects);
    }

    public abstract Object dispatch(int i, Object... objects);
}
