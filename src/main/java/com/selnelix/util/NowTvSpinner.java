package com.selnelix.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The app's drop-down selector (the season selector of the programme page).
 */
public class NowTvSpinner extends AppCompatSpinner {

    public NowTvSpinner(Context context) {
        super(context);
    }

    public NowTvSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NowTvSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
