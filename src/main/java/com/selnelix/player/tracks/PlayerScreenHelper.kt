/*
 * Checks whether the player screen's shape differs from 16:9.
 */
package com.selnelix.player.tracks

import com.selnelix.player.contract.PlayerScreen

class PlayerScreenHelper {
    companion object {
        private const val ASPECT_RATIO_16_TO_9 = 16.0 / 9.0
        fun isNonWidescreen(playerScreenInterface: PlayerScreen): Boolean {
            // The width is turned into a Double, so the division is floating point, and the
            // comparison is exact. 1920×1080 gives the same double as 16/9, so the result is
            // false. 1440×1080 gives 1.333, so the result is true. A height of 0 gives Infinity or
            // NaN, which counts as non-widescreen.
            val aspectRatio = playerScreenInterface.playerScreenWidth.toDouble() / playerScreenInterface.playerScreenHeight
            return aspectRatio != ASPECT_RATIO_16_TO_9
        }
    }
}
