/*
 * Immutable pair of flags carried by each PlayerTheme preset.
 */
package com.selnelix.player.ui

data class PlayerThemeModel (val showNba: Boolean, val autoPlayOnBinge: Boolean)
