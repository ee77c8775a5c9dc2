package com.sky.core.player.sdk.debug.view

import android.text.TextPaint

/**
 * Holds information around how a string of text should be laid out.
 */
internal data class TextData(
    val text: String,
    val x: Float,
    val y: Float,
    val paint: TextPaint
)
