package com.sky.core.player.sdk.playerEngine.playerBase;

import org.jetbrains.annotations.NotNull;

/**
 * This is used to induce playback errors.
 */
public interface PlaybackErrorInducer {

   /**
    * This should be called to induce errors on the player engine.
    *
    * @param playbackError - This parameter defines playback errors.
    */
   void inducePlaybackError(@NotNull Exception playbackError);

   /**
    * Integer-keyed entry point; implementations define the keys and the arguments each one
    * expects.
    */
   Object dispatch(int key, Object... args);
}
