package com.selnelix.corecomponents.util;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/**
 * Colours a progress bar: the track (the part not yet reached) in the secondary colour and the
 * progress in the primary colour.
 */
public final class ProgressBarTheme {

    private ProgressBarTheme() {
    }

    public static void apply(ProgressBar progressBar, int secondary, int primary) {
        progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(secondary));
        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(secondary));
        progressBar.setProgressTintList(ColorStateList.valueOf(primary));
    }
}
