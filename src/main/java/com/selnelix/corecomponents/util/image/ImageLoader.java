/*
 * Contract for loading a URL's image into a view as a Completable, showing a placeholder, and
 * cancelling a view's load.
 */
package com.selnelix.corecomponents.util.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import io.reactivex.Completable;

public interface ImageLoader {

    Completable load(String url, View target);

    void showPlaceholder(final Drawable placeholder);

    void cancelLoad(View target);

}
