/*
 * Declares the callbacks for an external display being connected or disconnected, plus a generic
 * dispatch entry point.
 */
package com.sky.core.player.sdk.addon.externalDisplay;

public interface ExternalDisplayCallback {

    public void onExternalDisplayConnected();
    public void onExternalDisplayDisconnected();
    public abstract Object dispatch(int i, Object... objects);
}
