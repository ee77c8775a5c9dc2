/*
 * Immutable style value with a colour index that defaults to -1 and a fill flag that defaults to
 * true.
 */
package com.sky.core.player.sdk.debug.chart

data class Style(
    val colorIndex: Int = -1,
    val fill: Boolean = true,
)
