/*
 * Holds subtitle styling: colours, font and sizing stay null when unset, while paddings and edge
 * type default to zero.
 */
package com.sky.core.player.sdk.subtitles

import android.graphics.Typeface

/**
 * Subtitle appearance settings and where they came from.
 */
public data class SubtitleAppearance(
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
    val windowColor: Int? = null,
    val typefaceFamily: String? = null,
    val typeface: Typeface? = null,
    val textHeight: Float? = null,
    val verticalOffset: Int? = null,
    val topPadding: Int = 0,
    val bottomPadding: Int = 0,
    val edgeType: Int = 0,
    val edgeColor: Int? = null,
    val source: AppearanceSource = AppearanceSource.Default,
    val enabled: Boolean = true,
) {
    /**
     * Records whether the values came from the user, the system or defaults.
     */
    public enum class AppearanceSource {
        User,
        System,
        Default,
    }
}
