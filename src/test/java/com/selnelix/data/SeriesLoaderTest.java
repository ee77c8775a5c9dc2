package com.selnelix.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.data.model.Series;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A series page's loader (the app's LoaderFactory) asks JS for the series through the request
 * dispatcher, and JS's answer for the request's handler comes back to it as a series.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class SeriesLoaderTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theSeriesThatJsSendsForTheRequestReachesTheLoadersCallback() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                asked.add(args.getString(1));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                Map<String, Object> series = Map.of("title", "Coast", "seasons", List.of(), "numberOfEpisodes", 12);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", series))));
            }
        });
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        // The screen on show, whose thread gets JS's answers.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        List<Series> loaded = loadFromJs(
                NowTVApp.getInstance().getRepository().createSeriesLoader("/series/coast", new Handler(Looper.getMainLooper())));

        assertEquals(List.of("/series/coast"), asked);
        assertEquals(1, loaded.size());
        // The model keeps the title as its slug (as the details converter does).
        assertEquals("Coast", loaded.get(0).getSlug());
        assertEquals(12, loaded.get(0).getEpisodeCount());
    }

    /** What a loader of the app delivers through JS's answer, waiting up to 5 s (the main screen hosts JS's replies). */
    static <T> List<T> loadFromJs(CatalogLoader<T> loader) throws InterruptedException {
        List<T> loaded = Collections.synchronizedList(new ArrayList<>());
        loader.load(new CatalogLoader.Callback<T>() {
            @Override
            public void onSuccess(T data, boolean nextPageData) {
                loaded.add(data);
            }

            @Override
            public void onError(CatalogLoader.ErrorInfo errorInfo) {
            }
        });
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return loaded;
    }
}
