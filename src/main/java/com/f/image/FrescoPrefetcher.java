/*
 * Warms Fresco's disk cache for an image URL, doing the work on RxJava's io scheduler only when
 * the returned Completable is subscribed.
 */
package com.f.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selnelix.corecomponents.util.image.ImagePreloader;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class FrescoPrefetcher implements ImagePreloader {

    private Context context;

    public FrescoPrefetcher(Context context) {
        // Holding the application context rather than the caller's avoids keeping a short-lived
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Completable preload(final String url) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
                // The Completable completes when this call returns; the data source it returns is
                // not awaited.
                Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, FrescoPrefetcher.this.context);
            }
        }).subscribeOn(Schedulers.io());
    }

}
