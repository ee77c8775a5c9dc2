package com.selnelix.corecomponents.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ColorUtils {

    /*
     * Lightens a color by a given factor.
     *
     * @param color
     *            The color to lighten
     * @param factor
     *            The factor to lighten the color. 0 will make the color
     *            unchanged, 1 will make the color completely white.
     * @return lighter version of the specified color.
     */
    public static int lighten(int color, float factor) {

        // Each channel becomes c * (1 - factor) + 255 * factor, truncated. For example, red 100
        // with factor 0.5 gives 50 + 127.5 = 177. Alpha is kept as it was.
        float ffactor = 1f - factor;

        int r = (int) (((Color.red(color) * ffactor / 255) + factor) * 255);
        int g = (int) (((Color.green(color) * ffactor / 255) + factor) * 255);
        int b = (int) (((Color.blue(color) * ffactor / 255) + factor) * 255);

        return Color.argb(Color.alpha(color), r, g, b);
    }

    /**
     * Only a GradientDrawable background is recolored. Any other background, or none, is left
     * unchanged.
     */
    public static void setGradientColor(View view, int bottomColor) {
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
            gradientDrawable.setColor(bottomColor);
            view.setBackground(gradientDrawable);
        }
    }
}
