package com.sky.core.player.addon.common.adbreak

/**
 * Values are declared in playback order, so ordinals rank progress, with UNKNOWN lowest.
 */
enum class QuartileEvent {
    /**
     * The playback quartile is unknown.
     */
    UNKNOWN,
    FIRST_QUARTILE,
    MID_POINT,
    THIRD_QUARTILE,
    VIEWED_TO_COMPLETION,
}
