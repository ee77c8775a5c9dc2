package com.sky.core.player.sdk.prefetch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listener for receiving prefetching events/states.
 */
public interface PrefetchEventListener {

   /**
    * This is called when the prefetch state changes.
    *
    * @param prefetchState the PrefetchState type {@link PrefetchState} to listen for.
    */
   void onPrefetchStateChanged(@NotNull PrefetchState prefetchState);

   /**
    * This is called on progress update.
    *
    * @param progressMessage the progress message.
    * @param progress        the progress.
    */
   void onProgressUpdate(@Nullable String progressMessage, int progress);

   /**
    * Integer-keyed entry point. Implementations decide which keys exist and what argument types
    * each key expects.
    */
   Object dispatch(int key, Object... args);
}
