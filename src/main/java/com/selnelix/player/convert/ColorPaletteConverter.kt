/*
 * Maps the domain ColorPalette2 onto the builder-based ColorPalette used by the player, one colour
 * per slot.
 */
package com.selnelix.player.convert

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.model.ColorPalette2

class ColorPaletteConverter : ListConverter<ColorPalette2, ColorPalette>() {
    override fun convert(value: ColorPalette2): ColorPalette = convertColorPalette(value)

    /**
     * The slots are not filled in source order: primaryForDarkBackground goes into the tertiary
     * slot and tertiary goes into the quaternary slot.
     */
    fun convertColorPalette(palette: ColorPalette2): ColorPalette =
        ColorPalette.builder()
            .setPrimaryColor(palette.primary)
            .setSecondaryColor(palette.secondary)
            .setTertiaryColor(palette.primaryForDarkBackground)
            .setQuaternaryColor(palette.tertiary)
            .build()
}
