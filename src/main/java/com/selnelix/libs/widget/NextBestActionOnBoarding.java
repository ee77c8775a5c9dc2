/*
 * The setters store the hint's text, anchor, parent, delay, dim colour and two view lists; nothing
 * changes on screen until show. show marks the hint as showing and runs showNow either at once or
 * after the delay. showNow puts a dim drawable over the foreground of each listed view, disables
 * every enabled leaf under the other views, moves the hint to its anchor and brings it to the
 * front. Each change is recorded in dimmedForegrounds and disabledViews. dismiss undoes exactly
 * those records and clears them, so each dismiss reverses what the shows before it changed.
 */
package com.selnelix.libs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.sky.online.R;

/**
 * The first-run hint of the next-best-action bar: a heading and a line of text placed by the view
 * it points to, while the views around it are dimmed and their children cannot be used. A tap on
 * the hint closes it and gives the views back as they were.
 */
public class NextBestActionOnBoarding extends LinearLayout {

    /**
     * The hint sits beside its anchor, at the anchor's end.
     */
    public static final int ARROW_ORIENTATION_END = 1;
    /**
     * The hint sits centred over its anchor.
     */
    public static final int ARROW_ORIENTATION_CENTER = 2;

    private final TextView titleView;
    private final TextView subTextView;

    private View parentView;
    private View viewToPointTo;
    private long delayOnShow;
    private int dimmedColour;
    /**
     * Centre placement unless setArrowOrientation or setAnchor chooses otherwise.
     */
    private int arrowOrientation = ARROW_ORIENTATION_CENTER;
    /**
     * The setters store the caller's list itself; showNow reads it only when the hint appears, so
     * changes made to that list before then take effect.
     */
    private List<View> viewsToDimBackground = new ArrayList<>();
    private List<View> viewsToDisableChildren = new ArrayList<>();
    /**
     * Keys are the dimmed views, values their foregrounds from before dimming; a second showNow
     * skips views already here, so the saved value is never the dim drawable.
     */
    private final Map<View, Drawable> dimmedForegrounds = new HashMap<>();
    /**
     * Only the leaves this hint switched off, so dismiss leaves views that were already disabled
     * as they were.
     */
    private final List<View> disabledViews = new ArrayList<>();
    private boolean showing;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel a pending delayed show.
     */
    private final Runnable showRunnable = this::showNow;

    public NextBestActionOnBoarding(Context context) {
        this(context, null);
    }

    public NextBestActionOnBoarding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextBestActionOnBoarding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int textColour = ContextCompat.getColor(context, R.color.nba_title);
        titleView = new TextView(context);
        titleView.setTextColor(textColour);
        addView(titleView);
        subTextView = new TextView(context);
        subTextView.setTextColor(textColour);
        addView(subTextView);
        setVisibility(GONE);
        setClickable(true);
        setOnClickListener(v -> dismiss());
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setDelayOnShow(long delayMillis) {
        this.delayOnShow = delayMillis;
    }

    public void setViewsToDimBackground(List<View> views) {
        this.viewsToDimBackground = views;
    }

    public void setViewsToDisableChildren(List<View> views) {
        this.viewsToDisableChildren = views;
    }

    public void setViewToPointTo(View view) {
        this.viewToPointTo = view;
    }

    public void setOnboardingDimmedColour(int colour) {
        this.dimmedColour = colour;
    }

    public void setArrowOrientation(int arrowOrientation) {
        this.arrowOrientation = arrowOrientation;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubText(String subText) {
        subTextView.setText(subText);
    }

    public void setAnchor(int arrowOrientation, View anchor) {
        this.arrowOrientation = arrowOrientation;
        // A null anchor keeps the view set before.
        if (anchor != null) {
            this.viewToPointTo = anchor;
        }
    }

    /**
     * Shows the hint once the delay has passed; the hint counts as showing from this call on.
     */
    public void show() {
        showing = true;
        // Calling show again while a delayed show is pending restarts the delay instead of queuing
        // a second run.
        removeCallbacks(showRunnable);
        if (delayOnShow > 0) {
            postDelayed(showRunnable, delayOnShow);
        } else {
            showNow();
        }
    }

    private void showNow() {
        // Stops a delayed run after dismiss has already cleared the flag.
        if (!showing) {
            return;
        }
        for (View view : viewsToDimBackground) {
            if (!dimmedForegrounds.containsKey(view)) {
                dimmedForegrounds.put(view, view.getForeground());
                view.setForeground(new ColorDrawable(dimmedColour));
            }
        }
        for (View view : viewsToDisableChildren) {
            disableChildren(view);
        }
        placeByAnchor();
        setVisibility(VISIBLE);
        bringToFront();
    }

    private void disableChildren(View view) {
        if (view instanceof ViewGroup) {
            // Groups are not disabled themselves; only their leaves are.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableChildren(group.getChildAt(i));
            }
        } else if (view.isEnabled()) {
            view.setEnabled(false);
            disabledViews.add(view);
        }
    }

    /**
     * Moves the hint over the anchor, in the coordinates of the parent view.
     */
    private void placeByAnchor() {
        if (viewToPointTo == null) {
            return;
        }
        Rect anchor = new Rect();
        viewToPointTo.getGlobalVisibleRect(anchor);
        Rect parent = new Rect();
        // Without a parent the rect stays at 0,0, so the anchor's global coordinates are used
        // unchanged.
        if (parentView != null) {
            parentView.getGlobalVisibleRect(parent);
        }
        // For example, with an anchor from 400 to 500, a parent left edge of 100 and a hint 150
        // wide, END gives 500 - 100 - 150 = 250 and CENTER gives 450 - 100 - 75 = 275; a negative
        // result is clamped to 0.
        float x = arrowOrientation == ARROW_ORIENTATION_END
                ? anchor.right - parent.left - getWidth()
                : anchor.centerX() - parent.left - getWidth() / 2f;
        setTranslationX(Math.max(0f, x));
        // The hint is lifted by its own height so its bottom meets the anchor's top; a negative
        // offset becomes 0.
        setTranslationY(Math.max(0f, anchor.top - parent.top - getHeight()));
    }

    /**
     * Hides the hint and gives the dimmed and disabled views back their state.
     */
    public void dismiss() {
        showing = false;
        removeCallbacks(showRunnable);
        // Restores each saved foreground, even a null one.
        for (Map.Entry<View, Drawable> entry : dimmedForegrounds.entrySet()) {
            entry.getKey().setForeground(entry.getValue());
        }
        dimmedForegrounds.clear();
        for (View view : disabledViews) {
            view.setEnabled(true);
        }
        disabledViews.clear();
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
