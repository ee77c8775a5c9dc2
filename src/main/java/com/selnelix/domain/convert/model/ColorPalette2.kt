/*
 * Serializable set of four ARGB color ints, each defaulting to 0 when omitted.
 */
package com.selnelix.domain.convert.model

import android.graphics.Color
import java.io.Serializable

data class ColorPalette2(val primary: Int = 0,
                        val secondary: Int = 0,
                        val primaryForDarkBackground: Int = 0,
                        val tertiary: Int = 0) : Serializable {
    /**
     * False when primary is 0, the default, or opaque black; the other three colors are not
     * checked.
     */
    fun hasColor(): Boolean {
        return primary != 0 && primary != Color.BLACK
    }
}
