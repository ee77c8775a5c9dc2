package com.sky.core.player.sdk.trackselection

import videocap.CapChangeListener
import videocap.CapOrigin

/**
 * Interface for managing and applying video quality caps.
 */
public interface VideoQualityCapSelector {
    /**
     * Apply a [new cap][cap] to the selector from a given [origin][origin].
     */
    public fun applyCap(cap: VideoCap, origin: CapOrigin)

    /**
     * Add a listener for updates to the selector.
     */
    public fun addListener(listener: CapChangeListener)

    /**
     * Destroy the selector and any resources held by it.
     */
    public fun destroy()

    /**
     * Whether the selector is active and able to apply caps.
     *
     * @see applyCap
     * @see addListener
     */
    public val isActive: Boolean
}
