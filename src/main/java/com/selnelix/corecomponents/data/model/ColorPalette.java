/*
 * Immutable, parcelable holder of four integer colors whose implementation and builder are
 * generated by AutoValue. Callers get a builder from builder(), set the colors they have and call
 * build(), and the has methods then decide whether a slot carries a usable color.
 */
package com.selnelix.corecomponents.data.model;

import android.graphics.Color;
import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@Deprecated
@AutoValue
public abstract class ColorPalette implements Parcelable {

    @AutoValue.Builder
    public static abstract class ColorPaletteBuilder {

        public abstract ColorPaletteBuilder setPrimaryColor(int value);

        public abstract ColorPaletteBuilder setSecondaryColor(int value);

        public abstract ColorPaletteBuilder setTertiaryColor(int value);

        public abstract ColorPaletteBuilder setQuaternaryColor(int value);

        public abstract ColorPalette build();
    }

    public static ColorPaletteBuilder builder() {
        // All four colors are preset to 0 so build() succeeds when only some are set, and an unset
        // slot then reads as absent in the has checks.
        return new $AutoValue_ColorPalette.Builder()
                .setPrimaryColor(0)
                .setTertiaryColor(0)
                .setSecondaryColor(0)
                .setQuaternaryColor(0);
    }

    public abstract int getPrimaryColor();

    public abstract int getSecondaryColor();

    public abstract int getTertiaryColor();

    public abstract int getQuaternaryColor();

    // Unset (0) and black both count as no color
    public boolean hasPrimaryColor() {
        return getPrimaryColor() != 0 && getPrimaryColor() != Color.BLACK;
    }

    public boolean hasSecondaryColor() {
        return getSecondaryColor() != 0 && getSecondaryColor() != Color.BLACK;
    }

    public boolean hasTertiaryColor() {
        return getTertiaryColor() != 0 && getTertiaryColor() != Color.BLACK;
    }

}
