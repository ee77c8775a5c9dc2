package com.selnelix.corecomponents.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.selnelix.corecomponents.R;
import com.selnelix.corecomponents.util.ProgressBarTheme;

/**
 * Wrapper for {@link AppCompatSeekBar} that falls back to the scrubbing bar drawable when no progress drawable is set.
 */
public class ScrubbingBar extends AppCompatSeekBar {

    public ScrubbingBar(final Context context) {
        super(context);

        applyDefaultDrawable(null);
    }

    public ScrubbingBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        applyDefaultDrawable(attrs);
    }

    public ScrubbingBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyDefaultDrawable(attrs);
    }

    private void applyDefaultDrawable(final AttributeSet attrs) {
        int drawableId = R.drawable.scrubbing_bar;

        // Only fills in when no drawable came from the XML or its style, so one set there is kept.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.progressDrawable});
        if (!a.hasValue(0)) {
            setProgressDrawable(ContextCompat.getDrawable(getContext(), drawableId));
        }
        a.recycle();
    }

    /**
     * The remaining-progress colour is always player_scrubbing_bar_remaining_progress. theme is
     * passed on as the selector.
     */
    public void setBarTheme(int theme) {
        int remainingProgressColor = ContextCompat.getColor(getContext(), R.color.player_scrubbing_bar_remaining_progress);
        applyTheme(remainingProgressColor, theme);
    }

    /**
     * setBarTheme passes a resolved colour int as the first argument. themeSelector reaches
     * ProgressBarTheme unchanged.
     */
    public void applyTheme(int progress, int themeSelector) {
        ProgressBarTheme.apply(this, progress, themeSelector);
    }

}
