package com.sky.core.player.addon.common.adbreak

/**
 * Picks whether ads reuse the content player or run in their own player.
 */
enum class AdBreakMode {
    /**
     * Same player as content
     */
    Main,

    /**
     * Separate player
     */
    Separate,
}
