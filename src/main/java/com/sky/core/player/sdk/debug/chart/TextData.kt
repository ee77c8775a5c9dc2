/*
 * Immutable value holding a text string, float x and y coordinates and an integer colour, all
 * required.
 */
package com.sky.core.player.sdk.debug.chart

data class TextData(
    val text: String,
    val x: Float,
    val y: Float,
    val color: Int,
)
