/*
 * Screen-geometry helpers for views: hit testing a touch against a view's on-screen bounds,
 * reading the status bar height, and converting dp to pixels.
 */
package com.selnelix.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {

    public static boolean isTouchInView(View view, MotionEvent event) {
        Rect viewRect = getViewRect(view);
        // Raw coordinates are screen coordinates, matching getLocationOnScreen; Rect.contains
        // excludes the right and bottom edges.
        Point touchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
        return viewRect.contains(touchPoint.x, touchPoint.y);
    }

    public static Rect getViewRect(View view) {
        int[] locationPoint = new int[2];
        view.getLocationOnScreen(locationPoint);

        return new Rect(locationPoint[0], locationPoint[1], locationPoint[0] + view.getWidth(), locationPoint[1] + view.getHeight());
    }

    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform dimen was not found, so the height stays 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().densityDpi;
        // Example: 10 dp at 480 dpi gives 10 * 3 = 30 px; density comes from the system resources,
        // not an app context.
        float px = dp * (density/160);
        return Math.round(px);
    }
}
