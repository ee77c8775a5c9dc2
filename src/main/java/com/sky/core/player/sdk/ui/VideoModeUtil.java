/*
 * Turns a video mode number into a resize mode; the getter and dispatch both route through one
 * keyed private switch.
 */
package com.sky.core.player.sdk.ui;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class VideoModeUtil {
   @NotNull
   public static final VideoModeUtil INSTANCE = new VideoModeUtil();

   public final int getResizeModeByVideoMode(int videoMode) {
       // The default branch returns null, which this unboxing would reject.
       return (Integer) resolveResizeMode(14939, videoMode);
   }

   private Object resolveResizeMode(int key, Object... args) {
       // The key selects the branch by its remainder against the runtime modulus.
       switch (key % (0xde86398d ^ DispatchKeys.mask())) {
           case 1:
               int videoMode = ((Integer) args[0]).intValue();
               // FIT_HEIGHT's ordinal gives 4; any other number, even out of range, gives 0.
               return videoMode == VideoSizeMode.FIT_HEIGHT.ordinal() ? 4 : 0;
           default:
               return null;
       }
   }

   public Object dispatch(int key, Object... args) {
       return resolveResizeMode(key, args);
   }
}
