/*
 * Checks that CompositePrefetcher runs a URL through every ImagePreloader it wraps and completes
 * once all of them do. An error from any one of them becomes the error of the combined
 * Completable. Each preloader is a lambda whose Completable records its call when subscribed.
 */
package com.f.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selnelix.corecomponents.util.image.ImagePreloader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The downloads' image prefetch (NowTVApp.createDownloadManagerFactory) fires every prefetcher for a URL. */
@RunWith(RobolectricTestRunner.class)
// The prefetch needs no Application of the app; the platform one stands in while NowTVApp is left out.
@Config(application = Application.class)
public class CompositePrefetcherTest {

    @Test
    public void preloadsTheUrlWithEveryPrefetcherAndFailsWhenOneFails() {
        List<String> loaded = new ArrayList<>();
        // fromAction runs only on subscription, so an entry appears only if the composite actually
        // subscribes to that preloader.
        ImagePreloader first = url -> Completable.fromAction(() -> loaded.add("first " + url));
        ImagePreloader second = url -> Completable.fromAction(() -> loaded.add("second " + url));

        new CompositePrefetcher(first, second).preload("http://127.0.0.1/a.png").test().assertComplete();
        assertEquals(2, loaded.size());
        // Membership is checked rather than order, so the preloaders may run in either order.
        assertEquals(true, loaded.contains("first http://127.0.0.1/a.png"));
        assertEquals(true, loaded.contains("second http://127.0.0.1/a.png"));

        IllegalStateException failure = new IllegalStateException("not found");
        ImagePreloader failing = url -> Completable.error(failure);
        // The very same exception instance must reach the subscriber.
        new CompositePrefetcher(first, failing).preload("http://127.0.0.1/b.png").test().assertError(failure);
    }
}
