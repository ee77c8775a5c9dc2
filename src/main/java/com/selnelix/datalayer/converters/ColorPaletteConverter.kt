/*
 * Turns a bridge map of hex colour strings into a ColorPalette2 of Android colour ints, with map
 * delegating to toColorPalette and each key read through ReadableMapConverter.getString.
 */
package com.selnelix.datalayer.converters

import android.graphics.Color
import android.text.TextUtils
import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.util.ReadableMapConverter

/**
 * Builds a ColorPalette2 from hex colour strings. The argument order is primary, secondary, dark
 * background, tertiary.
 */
open class ColorPaletteConverter : ListMapper<ReadableMap, ColorPalette2>() {

    override fun map(source: ReadableMap): ColorPalette2 = toColorPalette(source)

    fun toColorPalette(map: ReadableMap): ColorPalette2 {
        return ColorPalette2(
            map.parseColorAttribute(attribute = "primary"),
            map.parseColorAttribute(attribute = "secondary"),
            map.getDarkBackgroundColor(),
            map.parseColorAttribute(attribute = "tertiary"),
        )
    }

    // Missing or empty colours default to black.
    private fun ReadableMap.parseColorAttribute(attribute: String): Int {
        // The string is read twice, once for the emptiness check and once to parse. A non-empty
        // value that Color.parseColor cannot read throws IllegalArgumentException instead of
        // defaulting.
        return if (TextUtils.isEmpty(ReadableMapConverter.getString(this, attribute))) {
            Color.parseColor("#000000")
        } else {
            Color.parseColor(ReadableMapConverter.getString(this, attribute))
        }
    }

    /**
     * An empty dark-background entry reuses primary, which may itself default to black. For
     * example, if only primary "#FF0000" is set, both slots get red.
     */
    private fun ReadableMap.getDarkBackgroundColor(): Int {
        val darkBackgroundColor = ReadableMapConverter.getString(this, "primaryForDarkBackground")
        return if (TextUtils.isEmpty(darkBackgroundColor)) {
            parseColorAttribute(attribute = "primary")
        } else {
            Color.parseColor(darkBackgroundColor)
        }
    }
}
