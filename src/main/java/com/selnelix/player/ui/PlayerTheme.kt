package com.selnelix.player.ui

/**
 * Fixed player presets; only REGULAR sets showNba, and only KIDS sets autoPlayOnBinge.
 */
enum class PlayerTheme (val theme: PlayerThemeModel) {
    REGULAR(PlayerThemeModel(showNba = true, autoPlayOnBinge = false)),
    KIDS(PlayerThemeModel(showNba = false, autoPlayOnBinge = true)),
    SHORTFORM(PlayerThemeModel(showNba = false, autoPlayOnBinge = false))
}
