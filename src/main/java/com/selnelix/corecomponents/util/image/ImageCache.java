/*
 * Asynchronous check of whether an image URL is already cached, delivered as a single RxJava
 * Boolean.
 */
package com.selnelix.corecomponents.util.image;

import io.reactivex.Single;

public interface ImageCache {
    Single<Boolean> isCached(String url);
}
