/*
 * Label text with its drawing position and colour, worked out during layout.
 */
package com.sky.core.player.sdk.debug.chart

data class ChartText(
    val text: String,
    val x: Float,
    val y: Float,
    val color: Int
) {
    override fun toString(): String = "TextData(text=$text, x=$x, y=$y, color=$color)"
}
