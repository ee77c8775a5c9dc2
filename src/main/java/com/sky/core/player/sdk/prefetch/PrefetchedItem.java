package com.sky.core.player.sdk.prefetch;

import org.jetbrains.annotations.NotNull;

/**
 * Represents metadata of prefetched item.
 */
public interface PrefetchedItem {

   /**
    * This should contain asset content url.
    */
   @NotNull
   String getContentUrl();

   /**
    * Integer-keyed entry point whose keys and arguments are defined by implementations.
    */
   Object dispatch(int key, Object... args);
}
