/*
 * Screen measurement helpers: drawer width from dimension resources, display size read through the
 * WindowManager's default display, and the platform status bar height.
 */
package com.selnelix.corecomponents.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.selnelix.corecomponents.R;

public final class ScreenUtils {

    /**
     * Get the drawerWidth as determined by resource dimension, given the device display width.
     */
    public static int getDrawerWidth(Resources resources) {
        int width = resources.getDisplayMetrics().widthPixels;
        int drawerWidth = resources.getDimensionPixelSize(R.dimen.drawer_width);
        // Caps the drawer at three quarters of the screen width: on a 1080 px wide display the
        // limit is 810, so a 900 px drawer_width becomes 1080 minus drawer_offset, while a 700 px
        // one is kept.
        if (drawerWidth > width * 0.75f) {
            drawerWidth = width - resources.getDimensionPixelSize(R.dimen.drawer_offset);
        }
        return drawerWidth;
    }

    /**
     * Taking the minimum of width and height gives the same result in portrait and landscape.
     */
    public static int getShortestSide(Context context) {
        Point size = getDisplaySize(context);
        return Math.min(size.x, size.y);
    }

    public static int getScreenHeight(Context context) {

        return getDisplaySize(context).y;
    }

    public static int getScreenWidth(Context context) {
        return getDisplaySize(context).x;
    }

    private static Point getDisplaySize(final Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, leaving the height at
        // 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
