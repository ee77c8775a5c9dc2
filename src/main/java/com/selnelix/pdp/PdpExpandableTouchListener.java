/*
 * Handles touches on a RelativeLayout whose child 1 is an ExpandableTextView. A short tap inside
 * that text toggles it, while other gestures ask the parent not to intercept them.
 * applyTranslation shifts the children vertically together, pinning children 2 to 4 in a stack at
 * the container's top instead of letting them scroll past it. The expanded flag, fixed in the
 * constructor, chooses both the pinning layout and which children totalHeight adds up.
 */
package com.selnelix.pdp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnelix.util.ViewUtils;
import com.selnelix.view.widget.ExpandableTextView;

class PdpExpandableTouchListener implements View.OnTouchListener {

    /**
     * Child indices whose heights totalHeight sums; child 2 counts only in the collapsed case.
     */
    private final int[] expandedIndices = new int[]{3, 4};
    private final int[] collapsedIndices = new int[]{2, 3, 4};
    private final ExpandableTextView textView;

    private RelativeLayout container;
    private float downX;
    private float downY;
    private boolean expanded;
    private int[] activeIndices;

    PdpExpandableTouchListener(RelativeLayout container, boolean expanded) {
        this.container = container;
        // Child 1 must be an ExpandableTextView or the cast throws.
        textView = (ExpandableTextView) container.getChildAt(1);
        this.expanded = expanded;
        if (expanded) {
            activeIndices = expandedIndices;
        } else {
            activeIndices = collapsedIndices;
        }
    }

    void applyTranslation(int value) {
        if (expanded) {
            translateExpanded(value);
        } else {
            translateCollapsed(value);
        }
    }

    private void translateExpanded(int value) {
        View image = container.getChildAt(0);
        image.setTranslationY(value);
        textView.setTranslationY(value);
        container.getChildAt(2).setTranslationY(value);
        int heightDiff = container.getChildAt(3).getTop();
        // Child 4 stops where its top meets the bottom of pinned child 3. Example: a top of 500
        // and a child 3 height of 120 give a floor of -380.
        int heightDiff1 = container.getChildAt(4).getTop() - container.getChildAt(3).getHeight();
        // Stop the views once they reach the top of the container
        container.getChildAt(3).setTranslationY(Math.max(-heightDiff, value));
        container.getChildAt(4).setTranslationY(Math.max(-heightDiff1, value));
    }

    private void translateCollapsed(int value) {
        View image = container.getChildAt(0);
        image.setTranslationY(value);
        textView.setTranslationY(value);
        int heightDiff = container.getChildAt(2).getTop() - container.getChildAt(3).getHeight();
        int heightDiff1 = container.getChildAt(3).getTop();
        // When pinned, child 3 sits at the top, child 2 under it, then child 4 below both.
        int heightDiff2 = container.getChildAt(4).getTop() - container.getChildAt(3).getHeight() - container.getChildAt(2).getHeight();
        // Stop the views once they reach the top of the container
        container.getChildAt(3).setTranslationY(Math.max(-heightDiff1, value));
        container.getChildAt(2).setTranslationY(Math.max(-heightDiff, value));
        container.getChildAt(4).setTranslationY(Math.max(-heightDiff2, value));
    }

    int totalHeight() {
        int height = 0;
        for (int idx : activeIndices) {
            height += container.getChildAt(idx).getHeight();
        }
        return height;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Text that fits needs no toggling, so the event is left unhandled.
        if (!textView.isOverflowing()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getX();
                float upY = motionEvent.getY();

                // Toggles only if the finger moved at most 50 pixels on each axis since
                // ACTION_DOWN and lifted inside the text.
                if (isTap(downX, upX, downY, upY) && ViewUtils.isTouchInView(textView, motionEvent)) {
                    textView.toggle();
                    return true;
                }
        }

        // Reached for every event except a toggling tap, including ACTION_MOVE.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    private boolean isTap(float stX, float enX, float stY, float enY) {
        float diffX = Math.abs(stX - enX);
        float diffY = Math.abs(stY - enY);

        return diffX <= 50f && diffY <= 50f;
    }
}
