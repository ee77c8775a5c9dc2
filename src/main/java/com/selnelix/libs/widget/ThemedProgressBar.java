/*
 * Recolours the bar's track and fill at runtime. setBarTheme derives a lighter track colour from
 * one main colour and hands both colours to applyColors. applyColors fills the background and
 * progress layers of a LayerDrawable and installs it as the progress drawable. The LayerDrawable
 * is the bar's current progress drawable when that is a LayerDrawable, otherwise one loaded from
 * resources. Each layer becomes a plain GradientDrawable, and the progress fill is wrapped in a
 * left-anchored horizontal ClipDrawable.
 */
package com.selnelix.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.selnelix.design.resources.R;

public class ThemedProgressBar extends ProgressBar {

    public ThemedProgressBar(Context context) {
        super(context);
    }

    public ThemedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemedProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setBarTheme(int mainColorHex) {

        // A ratio of 0.5 moves each RGB channel halfway toward 255. For example, opaque pure red
        // (255, 0, 0) gives a track colour of (255, 127, 127).
        final int backgroundColor = lightenColor(mainColorHex, 0.5f);
        final int progressColor = mainColorHex;

        applyColors(backgroundColor, progressColor);
    }

    public void applyColors(int backgroundColorHex, int progressColorHex) {
        LayerDrawable drawable = buildLayerDrawable(backgroundColorHex, progressColorHex);
        setProgressDrawable(drawable);
    }

    private LayerDrawable buildLayerDrawable(int backgroundColor, int progressColor) {
        Drawable nativeDrawable = getProgressDrawable();
        LayerDrawable drawable;

        // Reusing the current LayerDrawable keeps any layers other than background and progress,
        // because only those two ids are replaced below. The fallback cast throws if the resource
        // is not a LayerDrawable.
        if (nativeDrawable != null && nativeDrawable instanceof LayerDrawable) {
            drawable = (LayerDrawable) nativeDrawable;
        } else {
            drawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.nba_progress_bar_drawable);
        }

        drawable.setDrawableByLayerId(android.R.id.background, createSolidDrawable(backgroundColor));
        // ProgressBar drives the progress layer's level from 0 to 10000, and the ClipDrawable
        // shows that fraction of the solid fill starting from the left edge.
        drawable.setDrawableByLayerId(android.R.id.progress, createClipDrawable(createSolidDrawable(progressColor)));

        return drawable;
    }

    private GradientDrawable createSolidDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    private ClipDrawable createClipDrawable(Drawable drawable) {
        return new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    /**
     * Blends the red, green and blue channels towards white by the given ratio, keeping the alpha.
     */
    private static int lightenColor(int hexColorInt, float ratio) {

        float red = Color.red(hexColorInt);
        float alphaToColor = 1.0f - ratio;

        // Each channel c becomes (int)(c * (1 - ratio) + 255 * ratio), cut toward zero. With ratio
        // 0.5, green 0 gives 127.5, which is stored as 127.
        final int g = (int) (
                (Color.green(hexColorInt) * alphaToColor / 255.0f + ratio) * 255.0f);
        final int b = (int) (
                (Color.blue(hexColorInt) * alphaToColor / 255.0f + ratio) * 255.0f);
        final int r = (int) (
                (red * alphaToColor / 255.0f + ratio) * 255.0f);

        return Color.argb(Color.alpha(hexColorInt), r, g, b);
    }
}
