/*
 * A ViewSwitcher that uses child 0 for content and child 1 for a loading spinner. Showing the
 * spinner waits 500 ms, while hiding it is immediate and cancels any pending show. The
 * displayedChild field holds the child last requested, which can run ahead of what is on screen
 * during that delay.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

public class LoadingViewSwitcher extends ViewSwitcher {

    /**
     * Updated before the delayed switch happens, so repeated loading calls are ignored.
     */
    private int displayedChild = 0;

    public LoadingViewSwitcher(Context context) {
        super(context);
    }

    public LoadingViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Keeps the field in step when callers switch children directly.
     */
    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        displayedChild = whichChild;
    }

    public void setLoadingSpinner(boolean isLoading) {
        // Example: setLoadingSpinner(true) sets the field to 1 and posts the show. If
        // setLoadingSpinner(false) comes within 500 ms, it sets the field to 0, removes the
        // pending runnable and shows child 0, so the spinner never appears.
        if (displayedChild != (isLoading ? 1 : 0)) {
            displayedChild = isLoading ? 1 : 0;
            if (isLoading) {
                postDelayed(showSpinnerRunnable, 500);
            } else {
                removeCallbacks(showSpinnerRunnable);
                // isLoading is false in this branch, so this always selects child 0.
                setDisplayedChild(isLoading ? 1 : 0);
            }
        }
    }

    private Runnable showSpinnerRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads the field when it runs rather than when it is posted, so it shows whatever was
            // last requested.
            setDisplayedChild(displayedChild);
        }
    };
}
