package com.sky.core.player.addon.common.adbreak

/**
 * Represents the ad insertion mode configuration.
 */
enum class AdInsertionMode {
    /**
     * Automatic and Manual forms exist for both CSAI and SSAI; None means no ad insertion.
     */
    AutomaticCSAI,

    ManualCSAI,

    AutomaticSSAI,

    ManualSSAI,

    /** No ad insertion */
    None,
}
