/*
 * Holds a rail's display settings. Every field has a default, so a rail built without data gets an
 * empty title, no badge, a limit of 11 items and a disabled more tile.
 */
package com.bratevel.content

import com.selnelix.domain.convert.model.ColorPalette2

data class RailAttributes(
    val title: String = "",
    val showPremiumBadge: Boolean = false,
    val sectionNavigation: String = "",
    val submenuAlias: String = "",
    val description: String = "",
    val linkId: String = "",
    val imageUrl: String = "",
    val maxItems: Int = 11,
    val renderHint: RenderHint = RenderHint(),
    val colorPalette: ColorPalette2 = ColorPalette2(),
    val moreTileSettings: MoreTileSettings = MoreTileSettings(),
    val moreTile: RailData = RailData()
)

/**
 * Whether a standard rail ends with its "more" tile.
 */
data class MoreTileSettings(
    val isEnabled: Boolean = false
)
