/*
 * Holds the Android broadcast action name for HDMI plug events.
 */
package com.sky.core.player.sdk.addon.externalDisplay;

import org.jetbrains.annotations.NotNull;

public final class HDMIReceiverKt {
    @NotNull
    public static final String HDMI_INTENT = "android.intent.action.HDMI_PLUGGED";
}
