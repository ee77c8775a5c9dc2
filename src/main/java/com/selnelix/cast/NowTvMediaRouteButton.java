/*
 * Media route button whose visibility can be pinned to GONE. While suppressed, every setVisibility
 * call hides it regardless of the requested value.
 */
package com.selnelix.cast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

public class NowTvMediaRouteButton extends MediaRouteButton {
    boolean suppressed = false;

    public NowTvMediaRouteButton(Context context) {
        super(context);
    }

    public NowTvMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NowTvMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean showDialog() {
        return super.showDialog();
    }

    @Override
    public void setVisibility(int visibility) {
        if (suppressed) {
            super.setVisibility(View.GONE);
        } else {
            super.setVisibility(visibility);
        }
    }

    public void suppress() {
        // Takes effect on the next setVisibility call; the current visibility is not changed here.
        suppressed = true;
    }

    public void unsuppress() {
        // Likewise, only the next setVisibility call restores the requested visibility.
        suppressed = false;
    }
}
