/*
 * Supplies theme colors from a color palette. When the palette has a color, each of the three
 * color getters returns its primary value. Otherwise each getter falls back to its own fixed color
 * resource, read through the application instance. The dark flag is returned exactly as it was
 * passed in.
 */
package com.selnelix.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.selnelix.NowTVApp
import com.selnelix.domain.convert.model.ColorPalette2
import de.sky.online.R

/**
 * The palette and darkMode are fixed at construction; only isDark reads darkMode.
 */
class ThemeColorsImpl(private val colorPalette: ColorPalette2, private val darkMode: Boolean) : ThemeColors {
    override fun getTertiaryColor(): Int {
        return if (colorPalette.hasColor()) {
            colorPalette.primary
        } else {
            val context = NowTVApp.getInstance() as Context
            ContextCompat.getColor(context, R.color.tertiary_200)
        }
    }

    override fun getNeutralColor(): Int {
        return if (colorPalette.hasColor()) {
            colorPalette.primary
        } else {
            val context = NowTVApp.getInstance() as Context
            ContextCompat.getColor(context, R.color.neutral)
        }
    }

    override fun getPrimaryColor(): Int {
        return if (colorPalette.hasColor()) {
            colorPalette.primary
        } else {
            val context = NowTVApp.getInstance() as Context
            ContextCompat.getColor(context, R.color.primary_300)
        }
    }

    override fun isDark(): Boolean {
        return darkMode
    }
}
