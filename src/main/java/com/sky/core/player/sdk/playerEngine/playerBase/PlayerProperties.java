/*
 * Holds the player's name and version strings as constants, plus one shared instance of the class.
 */
package com.sky.core.player.sdk.playerEngine.playerBase;

import org.jetbrains.annotations.NotNull;

public final class PlayerProperties {
   @NotNull
   public static final String name = "HelioPlayer";
   @NotNull
   public static final String version = "4.2.0.0-eu";
   @NotNull
   public static final PlayerProperties INSTANCE = new PlayerProperties();
}
