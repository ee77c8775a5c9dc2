/*
 * Maps each legacy ColorPalette to a ColorPalette2, one colour per field: tertiaryColor becomes
 * primaryForDarkBackground and quaternaryColor becomes tertiary, so the names shift by one after
 * secondary.
 */
package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.domain.convert.ListMapper

class ColorPaletteConverter : ListMapper<ColorPalette, com.selnelix.domain.convert.model.ColorPalette2>() {
    override fun map(toBeTransformed: ColorPalette): com.selnelix.domain.convert.model.ColorPalette2 {
        return com.selnelix.domain.convert.model.ColorPalette2(
            primary = toBeTransformed.primaryColor,
            secondary = toBeTransformed.secondaryColor,
            primaryForDarkBackground = toBeTransformed.tertiaryColor,
            tertiary = toBeTransformed.quaternaryColor,
        )
    }
}
