/*
 * Turns the palette map stored under a given key into a ColorPalette; fromReadableMap and
 * toColorPalette are plain aliases of fromMap.
 */
package com.selnelix.data.converter;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.util.ReadableMapConverter;

public final class ColorPaletteConverter {

    public static ColorPalette fromMap(ReadableMap parent, String colorPaletteKey) {
        ReadableMap colorPalette = ReadableMapConverter.getMap(parent, colorPaletteKey, false);
        // The slots are shifted: tertiary takes primaryForDarkBackground, and quaternary takes the
        // map's tertiary value.
        return ColorPalette.builder()
                .setPrimaryColor(colorOf(colorPalette, "primary"))
                .setSecondaryColor(colorOf(colorPalette, "secondary"))
                .setTertiaryColor(primaryForDarkBackground(colorPalette))
                .setQuaternaryColor(colorOf(colorPalette, "tertiary"))
                .build();
    }

    /**
     * The same conversion under the names the player's and the collection's mappers call.
     */
    public static ColorPalette fromReadableMap(ReadableMap parent, String colorPaletteKey) {
        return fromMap(parent, colorPaletteKey);
    }

    public static ColorPalette toColorPalette(ReadableMap parent, String colorPaletteKey) {
        return fromMap(parent, colorPaletteKey);
    }

    private static int colorOf(ReadableMap colorPalette, String key) {
        // A null or empty entry yields opaque black instead of being parsed. A non-empty value
        // that Color.parseColor cannot read throws IllegalArgumentException.
        if (TextUtils.isEmpty(ReadableMapConverter.getString(colorPalette, key))) {
            return Color.parseColor("#000000");
        }
        return Color.parseColor(ReadableMapConverter.getString(colorPalette, key));
    }

    private static int primaryForDarkBackground(ReadableMap colorPalette) {
        String primaryForDarkColorHex = ReadableMapConverter.getString(colorPalette, "primaryForDarkBackground");
        // For example, with no primaryForDarkBackground and primary "#FF0000", the tertiary slot
        // gets the same colour as primary, or black if primary is empty too.
        if (TextUtils.isEmpty(primaryForDarkColorHex)) {
            return colorOf(colorPalette, "primary"); // falls back to the primary colour
        }
        return Color.parseColor(primaryForDarkColorHex);
    }
}
