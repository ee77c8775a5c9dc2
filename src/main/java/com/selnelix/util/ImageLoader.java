/*
 * Sizes an ImageView, loads an image URI that ImageUrls builds for that size, and then makes the
 * view visible.
 */
package com.selnelix.util;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnelix.corecomponents.util.image.ImageUrls;

public final class ImageLoader {

    public static void loadImage(final ImageView imageView, final String url) {
        loadImage(imageView, url, 0);
    }

    public static void loadImage(final ImageView imageView, final String url, final int width) {
        // A null or empty URL leaves the view untouched, including its visibility.
        if (url == null || url.isEmpty()) {
            return;
        }
        // The cast requires the view's layout params to be MarginLayoutParams.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView
                .getLayoutParams();

        // A width of 0 means the default of 365. The existing height is kept and passed on; for
        // example, width 0 with height 200 builds the URI for 365 by 200.
        layoutParams.width = width == 0 ? 365 : width;
        imageView.setLayoutParams(layoutParams);

        final Uri imageUri = ImageUrls.buildUri(url, layoutParams.width, layoutParams.height);
        imageView.setImageURI(imageUri);
        imageView.setVisibility(View.VISIBLE);
    }

}
