/*
 * Names the colour groups a download animation's outline accent is drawn from.
 */
package com.bratevel.ui.common.downloadicon

enum class ColourPalette {
    PRIMARY_COLOUR, BLANK, GREY
}
