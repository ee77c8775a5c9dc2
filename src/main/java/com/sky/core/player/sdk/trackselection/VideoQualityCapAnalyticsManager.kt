package com.sky.core.player.sdk.trackselection

import videocap.CapOrigin

/**
 * Manager for tracking and emitting analytics events related to [VideoQualityCapSelector]
 */
public interface VideoQualityCapAnalyticsManager {
    /**
     * React to [cap] being selected from [origin]
     */
    public fun onCapSelected(cap: VideoCap, origin: CapOrigin)

    /**
     * React to the cap changing from [old] to [new]
     */
    public fun onCapChanged(old: CapState, new: CapState)
}
