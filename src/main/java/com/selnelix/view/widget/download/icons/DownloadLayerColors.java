/*
 * Immutable holder of three colour ints, built only through create, which passes them straight to
 * the private constructor. The getters return each value unchanged. The class is final and its
 * fields are set once, so a shared instance cannot change under its users.
 */
package com.selnelix.view.widget.download.icons;

/**
 * The colours of a download animation's layers, in the order of LottieAnimation.ColourRole: icon,
 * background and outline.
 */
public final class DownloadLayerColors {

    private final int iconColor;
    private final int backgroundColor;
    private final int outlineColor;

    private DownloadLayerColors(int iconColor, int backgroundColor, int outlineColor) {
        this.iconColor = iconColor;
        this.backgroundColor = backgroundColor;
        this.outlineColor = outlineColor;
    }

    public static DownloadLayerColors create(int iconColor, int backgroundColor, int outlineColor) {
        return new DownloadLayerColors(iconColor, backgroundColor, outlineColor);
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getOutlineColor() {
        return outlineColor;
    }
}
