package com.sky.core.player.sdk.addon.adbreak

/**
 * Chooses breaks when a seek crosses several, capped by maxAdBreaksToPlayOnSeek.
 */
enum class SeekEnforcementStrategy {
    /**
     * Plays the ad breaks that are furthest from the current seek.
     */
    FURTHEST,

    /**
     * Plays the ad breaks that are closest to the current seek.
     */
    CLOSEST,

    /**
     * Plays all ad breaks in the seek.
     */
    ALL,
}
