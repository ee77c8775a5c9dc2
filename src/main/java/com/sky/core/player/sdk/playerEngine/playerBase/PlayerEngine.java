package com.sky.core.player.sdk.playerEngine.playerBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This manages the underlying player and abstracts the use of a specific one from the deployer.
 */
public interface PlayerEngine {

   /**
    * Use this to set player engine item.
    *
    * @param playerEngineItem - {@link PlayerEngineItem}
    */
   void setPlayerEngineItem(@Nullable PlayerEngineItem playerEngineItem);

   /**
    * This is used to get player engine item.
    *
    * @return Current {@link PlayerEngineItem} used by player
    */
   @Nullable
   PlayerEngineItem getPlayerEngineItem();

   /**
    * This is used to get instance of the created player engine item.
    *
    * @return Returns {@link PlayerEngineItem}
    */
   @NotNull
   PlayerEngineItem createItem();

   /**
    * This is used to destroy the player engine.
    */
   void destroy();

   /**
    * Generic entry point keyed by an integer. Each implementation decides which keys it accepts
    * and what the variable arguments must hold.
    */
   Object dispatch(int key, Object... args);
}
