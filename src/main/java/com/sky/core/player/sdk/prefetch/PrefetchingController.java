package com.sky.core.player.sdk.prefetch;

/**
 * Controls prefetching behaviour and operations.
 */
public interface PrefetchingController {

   void release();

   /**
    * Integer-keyed entry point whose keys and arguments are defined by implementations.
    */
   Object dispatch(int key, Object... args);
}
