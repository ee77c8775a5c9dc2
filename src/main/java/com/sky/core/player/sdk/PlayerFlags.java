package com.sky.core.player.sdk;

/**
 * PlayerFlags groups boolean flag values
 */
public final class PlayerFlags {
    // Flags
    public static final Boolean ENABLED  = true;
    /**
     * Both flags are boxed by autoboxing, so neither is ever null and unboxing them cannot fail.
     */
    public static final Boolean DISABLED = false;
}
