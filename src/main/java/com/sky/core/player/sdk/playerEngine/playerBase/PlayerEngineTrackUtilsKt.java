/*
 * Holds a single shared constant: the text track prefix string.
 */
package com.sky.core.player.sdk.playerEngine.playerBase;

import org.jetbrains.annotations.NotNull;

public final class PlayerEngineTrackUtilsKt {
   @NotNull
   public static final String QPC_TEXT_TRACK_PREFIX = "qpc";
}
