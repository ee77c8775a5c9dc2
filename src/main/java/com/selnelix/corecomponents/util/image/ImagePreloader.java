/*
 * Contract for fetching an image by URL ahead of display, completing when the preload finishes.
 */
package com.selnelix.corecomponents.util.image;

import io.reactivex.Completable;

public interface ImagePreloader {
    Completable preload(String url);
}
