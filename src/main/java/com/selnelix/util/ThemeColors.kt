/*
 * Contract for the colors and dark-mode flag that themed UI uses.
 */
package com.selnelix.util

interface ThemeColors {
    fun getTertiaryColor(): Int
    fun getNeutralColor(): Int
    fun getPrimaryColor(): Int
    fun isDark(): Boolean
}
