/*
 * Declares the delegate that is told advert tracking failed and is given the exception that caused
 * it.
 */
package com.sky.core.player.sdk.addon.mediaTailor;

import org.jetbrains.annotations.NotNull;

public interface MediaTailorAddonCallbackDelegate {
    public abstract Object dispatch(int i, Object... objects);

    public void onAdvertTrackingFailed(@NotNull Throwable exception);
}
