/*
 * Reasons a FriendlyObstruction can give for covering the ad.
 */
package com.sky.core.player.addon.common.adbreak

enum class ObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER,
}
