/*
 * A SeekBar that installs the scrubbing_bar drawable unless the layout supplies its own
 * progressDrawable, and passes colours to SeekBarColors. Each constructor that takes an
 * AttributeSet checks the attributes before it applies the default. setBarTheme pairs a fixed grey
 * resource with the given colour.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.selnelix.util.SeekBarColors;

import de.sky.online.R;

/**
 * Applies a customised progress drawable and colours to a seek bar.
 */
public class ScrubbingBar extends AppCompatSeekBar {

    /**
     * Built without attributes, so no layout drawable is possible and the default is always
     * applied.
     */
    public ScrubbingBar(Context context) {
        super(context);
        initProgressDrawable();
    }

    public ScrubbingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!hasLayoutProgressDrawable(attrs)) {
            initProgressDrawable();
        }
    }

    public ScrubbingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!hasLayoutProgressDrawable(attrs)) {
            initProgressDrawable();
        }
    }

    private void initProgressDrawable() {
        // The default drawable is applied only when the XML (or its style) gave none, so a
        // progressDrawable set in the layout wins.
        setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scrubbing_bar));
    }

    private boolean hasLayoutProgressDrawable(AttributeSet attrs) {
        // Queries only android:progressDrawable, so index 0 in this one-element array refers to
        // it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.progressDrawable});
        boolean has = a.hasValue(0);
        a.recycle();
        return has;
    }

    /**
     * The left colour is always the transparent_grey resource and only the right colour varies.
     */
    public void setBarTheme(@ColorInt int barColor) {
        setColors(ContextCompat.getColor(getContext(), R.color.transparent_grey), barColor);
    }

    public void setColors(@ColorInt int leftColor, @ColorInt int rightColor) {
        SeekBarColors.applyColors(this, leftColor, rightColor);
    }
}
