/*
 * Fans one preload request out to every wrapped preloader and merges their results into a single
 * Completable.
 */
package com.f.image;

import com.selnelix.corecomponents.util.image.ImagePreloader;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.Completable;

/**
 * CompositePrefetcher provides a {@link ImagePreloader} implementation that fires multiple {@link ImagePreloader}s
 */
public class CompositePrefetcher implements ImagePreloader {

    private ImagePreloader[] prefetchers;

    public CompositePrefetcher(ImagePreloader... prefetchers) {
        this.prefetchers = prefetchers;
    }

    @Override
    public Completable preload(String url) {
        // The set only drops identical Completable instances; with no preloaders the merge is
        // empty and completes at once.
        Set<Completable> prefetcherObservables = new HashSet<>();
        for (ImagePreloader prefetcher : prefetchers) {
            prefetcherObservables.add(prefetcher.preload(url));
        }
        return Completable.merge(prefetcherObservables);
    }

}
