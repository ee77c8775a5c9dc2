/*
 * Sets subtitle size, colours and typeface; isEnabled returns false unless an implementation
 * overrides it.
 */
package com.selnelix.player

import android.graphics.Typeface

interface SubtitleStyle {

    fun setTextSize(size: Float)
    fun setTextColor(color: Int)
    fun setEdgeColor(color: Int)
    fun setBackgroundColor(color: Int)
    fun setTypeface(typeface: Typeface)
    fun isEnabled(): Boolean = false

}
