/*
 * A text view that serves as a button over the player. It centres its text, can be clicked and
 * focused, and starts as GONE, so it takes no layout space until show() is called. A tap goes to
 * the single Listener set through setPlaybackEndButtonListener, and a tap with no listener set
 * does nothing. show and hide only switch visibility between VISIBLE and GONE.
 */
package com.selnelix.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The button shown over the player near the end of playback; a tap asks for what comes next.
 */
public class PlaybackEndButtonOverlay extends AppCompatTextView {

    /**
     * Told when the button is tapped.
     */
    public interface Listener {

        void onNextClicked();
    }

    /**
     * Null until set; each set replaces the earlier listener, and setting null mutes taps.
     */
    private Listener listener;

    public PlaybackEndButtonOverlay(Context context) {
        this(context, null);
    }

    public PlaybackEndButtonOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackEndButtonOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        setVisibility(GONE);
        // The null check runs at tap time, so the listener may be set or swapped after
        // construction.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onNextClicked();
            }
        });
    }

    public void setPlaybackEndButtonListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
