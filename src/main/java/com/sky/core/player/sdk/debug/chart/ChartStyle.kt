/*
 * Carries a colour index and a fill flag for drawing one series.
 */
package com.sky.core.player.sdk.debug.chart

data class ChartStyle(
    val colorIndex: Int = -1,
    val fill: Boolean = true
) {
    override fun toString(): String = "Style(colorIndex=$colorIndex, fill=$fill)"
}
