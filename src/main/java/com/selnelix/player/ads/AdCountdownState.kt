package com.selnelix.player.ads

/**
 * Marker lists hold ratios, not percentages, so 0.5 means halfway. Started carries 0 when the ad
 * break has no total duration.
 */
sealed class AdCountdownState {
    /** Hide the ad layout. */
    object Hidden : AdCountdownState()

    /**
     * An ad is starting.
     * @param totalDuration the overall duration of the advert.
     */
    class Started(val totalDuration: Long) : AdCountdownState()

    /**
     * Update the layout to show ad progress.
     * @param progress the current progress of the advert.
     * @param countdown the formatted time remaining on the advert.
     */
    class Progress(val progress: Float, val countdown: String) : AdCountdownState()

    /**
     * Show a list of markers at given positions along the timeline.
     * @param markdownsPositionPercentages marker positions relative to the total duration of the ad break.
     */
    class MarkersShown(val markdownsPositionPercentages: List<Float>) : AdCountdownState()

    /**
     * Update a list of markers at given positions along the timeline.
     * @param markdownsPositionPercentages marker positions relative to the content duration.
     */
    class MarkersUpdated(val markdownsPositionPercentages: List<Float>) : AdCountdownState()
}
