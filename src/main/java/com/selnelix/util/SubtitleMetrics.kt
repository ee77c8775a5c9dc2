package com.selnelix.util

import android.content.res.Resources
import de.sky.online.R

object SubtitleMetrics {
    private var cachedValue = -1 // Cache the calculation result
    private var cachedHeight = -1 // Player height the cached result belongs to

    fun getSubtitleVerticalSpace(resources: Resources): Int =
        resources.getDimensionPixelSize(R.dimen.subtitle_text_padding_bottom) +
            resources.getDimensionPixelSize(R.dimen.subtitle_margin_bottom)

    fun getSubtitleBottomOffset(playerHeight: Int, resources: Resources): Int =
        if (cachedValue == -1 || cachedHeight != playerHeight) {
            cachedHeight = playerHeight
            cachedValue = if (resources.getBoolean(R.bool.is_tablet)) {
                // Division comes first: 1050 / 100 * 30 = 300, not 315.
                playerHeight / 100 * 30 // I.e. an offset of 30% of the player height.
            } else {
                playerHeight / 100 * 20 // I.e. an offset of 20% of the player height.
            }
            cachedValue
        } else {
            cachedValue
        }
}
