/*
 * On subscription, connects image loading to the app's view and URL helpers. NowTvImageView gets
 * the builder factory from the shared prefetcher holder, and ImageUrls gets a cache checker built
 * on the stored context.
 */
package com.selnelix.app_init;

import android.content.Context;

import com.f.image.CachedImageChecker;
import com.f.image.ImagePrefetcherHolder;
import com.selnelix.corecomponents.util.image.ImageUrls;
import com.selnelix.corecomponents.view.widget.NowTvImageView;

import io.reactivex.Completable;

public class ImageLoaderInit {

    private Context context;

    ImageLoaderInit(Context context) {
        this.context = context;
    }

    public Completable start() {
        return Completable.fromAction(this::setupImageLoader);
    }

    private void setupImageLoader() {
        NowTvImageView.setImageLoaderFactory(ImagePrefetcherHolder.getInstance().getBuilderFactory());
        ImageUrls.setCacheChecker((new CachedImageChecker(context)));
    }

}
