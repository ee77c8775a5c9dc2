/*
 * Loading spinner that reuses RoundAnimatedView's animation and supplies its colours from the
 * app's spinner palette resource.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnelix.corecomponents.view.widget.loading.RoundAnimatedView;

import de.sky.online.R;

/**
 * Animated spinner shown while loading, using the app's spinner palette.
 */
public class AnimatedSpinner extends RoundAnimatedView {
    public AnimatedSpinner(final Context context) {
        super(context);
    }

    public AnimatedSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String[] getColorPalette() {
        // Reads the string array from resources on each call. The three constructors pass straight
        // to the superclass and add nothing.
        return getResources().getStringArray(R.array.app_loading_spinner_palette);
    }
}
