package com.selnelix.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a packshot image its size on the programme page.
 */
public final class PackshotSizer {

    private PackshotSizer() {
    }

    /**
     * Sets the view's layout width and height, in pixels, and lays it out again; a view without
     * layout params is left as it is.
     */
    public static void resize(final int width, final int height, final View packshot) {
        final ViewGroup.LayoutParams params = packshot.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            packshot.setLayoutParams(params);
        }
    }
}
