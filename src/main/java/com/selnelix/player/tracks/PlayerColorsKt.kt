/*
 * Colour helpers on ColorPalette for the player controls and the selected language and subtitle
 * entries. Both return the palette's primaryColor.
 */
package com.selnelix.player.tracks

import android.content.Context
import com.selnelix.corecomponents.data.model.ColorPalette

fun ColorPalette.getPlayerControlsPrimaryColor(context: Context) = primaryColor

fun ColorPalette.getLanguageAndSubtitleSelectedColor(context: Context) = primaryColor
