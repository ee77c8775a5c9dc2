/*
 * Immutable value holding four int colours, with a nested Builder that collects each colour and
 * refuses to build until all four are set. The abstract class stores the colours, returns them
 * through getters and defines value semantics over them. Builder.build hands the four values to a
 * new AutoValue_ColorPalette. equals and hashCode read every colour, so palettes with the same
 * four ints compare equal and hash alike.
 */
package com.selnelix.corecomponents.data.model;


/**
 * The constructor takes plain ints, so it cannot see a missing colour; that check happens only in
 * Builder.build.
 */
abstract class $AutoValue_ColorPalette extends ColorPalette {

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int quaternaryColor;

    $AutoValue_ColorPalette(int primaryColor, int secondaryColor, int tertiaryColor, int quaternaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.quaternaryColor = quaternaryColor;
    }

    @Override
    public int getPrimaryColor() {
        return primaryColor;
    }

    @Override
    public int getSecondaryColor() {
        return secondaryColor;
    }

    @Override
    public int getTertiaryColor() {
        return tertiaryColor;
    }

    @Override
    public int getQuaternaryColor() {
        return quaternaryColor;
    }

    @Override
    public String toString() {
        return "ColorPalette{"
                + "primaryColor=" + primaryColor
                + ", secondaryColor=" + secondaryColor
                + ", tertiaryColor=" + tertiaryColor
                + ", quaternaryColor=" + quaternaryColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares through the getters of any ColorPalette, so another implementation holding the
        // same four ints counts as equal.
        if (o instanceof ColorPalette) {
            ColorPalette that = (ColorPalette) o;
            return this.primaryColor == that.getPrimaryColor()
                    && this.secondaryColor == that.getSecondaryColor()
                    && this.tertiaryColor == that.getTertiaryColor()
                    && this.quaternaryColor == that.getQuaternaryColor();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each colour in declaration order multiplies by 1000003 and XORs
        // the colour in. int overflow wraps silently, and because the steps are ordered, swapping
        // two colours usually changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= primaryColor;
        h *= 1000003;
        h ^= secondaryColor;
        h *= 1000003;
        h ^= tertiaryColor;
        h *= 1000003;
        h ^= quaternaryColor;
        return h;
    }

    /**
     * Setters return this for chaining, and calling one again replaces the earlier colour.
     */
    static final class Builder extends ColorPalette.ColorPaletteBuilder {

        /**
         * These are boxed Integers so that a colour never set stays null, and build can tell it
         * apart from a colour set to 0.
         */
        private Integer primaryColor;
        private Integer secondaryColor;
        private Integer tertiaryColor;
        private Integer quaternaryColor;

        Builder() {
        }

        @Override
        public ColorPalette.ColorPaletteBuilder setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        @Override
        public ColorPalette.ColorPaletteBuilder setSecondaryColor(int secondaryColor) {
            this.secondaryColor = secondaryColor;
            return this;
        }

        @Override
        public ColorPalette.ColorPaletteBuilder setTertiaryColor(int tertiaryColor) {
            this.tertiaryColor = tertiaryColor;
            return this;
        }

        @Override
        public ColorPalette.ColorPaletteBuilder setQuaternaryColor(int quaternaryColor) {
            this.quaternaryColor = quaternaryColor;
            return this;
        }

        @Override
        public ColorPalette build() {
            // Collects the name of every unset colour before throwing, so one exception reports
            // them all. For example, with only primaryColor set, the message is "Missing required
            // properties: secondaryColor tertiaryColor quaternaryColor".
            String missing = "";
            if (this.primaryColor == null) {
                missing += " primaryColor";
            }
            if (this.secondaryColor == null) {
                missing += " secondaryColor";
            }
            if (this.tertiaryColor == null) {
                missing += " tertiaryColor";
            }
            if (this.quaternaryColor == null) {
                missing += " quaternaryColor";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Each Integer is unboxed to int here, which cannot meet null once the checks above
            // have passed.
            return new AutoValue_ColorPalette(this.primaryColor, this.secondaryColor, this.tertiaryColor, this.quaternaryColor);
        }
    }
}
