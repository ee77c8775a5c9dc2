package com.selnelix.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import de.sky.online.R;

/**
 * The expand button that stands apart from the next-best-action bar: a tap opens the section set
 * with setDefaultMenuToOpenOnExpanding, the next tap closes it again.
 */
public class NextBestActionMenuControl extends AppCompatTextView {

    private NextBestActionControls.OnButtonsClickListener onButtonsClickListener;
    private int defaultMenuToOpen;
    private boolean menuOpen;

    public NextBestActionMenuControl(Context context) {
        this(context, null);
    }

    public NextBestActionMenuControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextBestActionMenuControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("+");
        setContentDescription("+");
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.nba_title));
        setClickable(true);
        setFocusable(true);
        setOnClickListener(v -> {
            if (menuOpen) {
                closeMenu();
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onNbaClosed();
                }
            } else {
                menuOpen = true;
                setText("-");
                if (onButtonsClickListener != null) {
                    onButtonsClickListener.onNbaItemClick(this, defaultMenuToOpen);
                }
            }
        });
    }

    public void setOnButtonsClickListener(NextBestActionControls.OnButtonsClickListener listener) {
        this.onButtonsClickListener = listener;
    }

    /**
     * The section (a button id of the bar) that a tap on this button opens.
     */
    public void setDefaultMenuToOpenOnExpanding(int buttonId) {
        this.defaultMenuToOpen = buttonId;
    }

    public void setShowExpandButton(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Marks the menu closed without telling the listener: the caller closes it itself.
     */
    public void closeMenu() {
        menuOpen = false;
        setText("+");
    }
}
