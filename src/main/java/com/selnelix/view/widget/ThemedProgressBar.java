/*
 * ProgressBar that falls back to the scrubbing bar drawable when style or XML supplies no progress
 * drawable. It can be recoloured through ProgressBarTheme, either from one colour or from an
 * explicit secondary and primary pair.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.selnelix.corecomponents.util.ColorUtils;
import com.selnelix.corecomponents.util.ProgressBarTheme;

import de.sky.online.R;

public class ThemedProgressBar extends ProgressBar {

    public ThemedProgressBar(Context context) {
        super(context);
        applyDefaultDrawable();
    }

    public ThemedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultDrawable();
    }

    public ThemedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultDrawable();
    }

    public ThemedProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyDefaultDrawable();
    }

    private void applyDefaultDrawable() {
        final Drawable currentDrawable = getProgressDrawable();
        // A drawable supplied by attributes or style is kept; only a missing one is filled in.
        if (currentDrawable == null) {
            final Drawable progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.scrubbing_bar);
            setProgressDrawable(progressDrawable);
        }
    }

    public void setBarTheme(int color) {
        // The secondary colour is the given colour lightened by 0.5 and the primary is the colour
        // itself. Note that applyTheme takes the secondary colour first.
        final int lightenedColour = ColorUtils.lighten(color, 0.5f);
        applyTheme(lightenedColour, color);
    }

    public void applyTheme(int secondary, int primary) {
        // Passes both colours on to ProgressBarTheme in the same order.
        ProgressBarTheme.apply(this, secondary, primary);
    }
}
