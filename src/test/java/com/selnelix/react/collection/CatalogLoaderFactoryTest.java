/*
 * Boots the app with AppStart and a JS-side handler that answers getCatalogCollections through
 * RNRequestDispatcherModule. It then drives a paged loader for one grid. The handler records each
 * query's skip, take and whether select_list is present. It answers a skip over 20 with a padded
 * error detail and any other skip with two items. The loader loads once, then loads more at
 * offsets 20 and 40, and the test waits for each answer in turn. tearDown stops the JS side and
 * Koin.
 */
package com.selnelix.react.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.data.model.CatalogData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A grid's loader (CatalogLoaderFactory, as GridFragment makes it) asks JS for a page of its
 * collection by offset and page size; JS's answer comes back as the page's items, the first one of
 * the first page the hero, and JS's error as its trimmed detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class CatalogLoaderFactoryTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsPagesOfTheCollectionReachTheGridAndItsErrorSaysWhy() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Sees every JS call as instance, module, method and arguments, and answers only the
        // catalog request.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getCatalogCollections".equals(module + "." + method)) {
                // The query map is the third argument, and the first is the request id the reply
                // must carry back.
                ReadableMap query = args.getMap(2);
                asked.add(query.getInt("skip") + "/" + query.getInt("take") + "/" + query.hasKey("select_list"));
                // The dispatcher is found by the module name ModuleNameResolver derives from its
                // class.
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                int skip = query.getInt("skip");
                // The reply is posted on the native modules queue rather than made inside the JS
                // call.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> {
                    // Skips 0 and 20 get data and skip 40 gets the error, which gives the three
                    // expected answers.
                    if (skip > 20) {
                        dispatcher.receivedError(args.getInt(0), Arguments.makeNativeMap(Map.of("errorDetail", " no more pages ")));
                    } else {
                        // The first item's title carries the skip, so page one starts with "Film
                        // 0" and page two with "Film 20".
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", List.of(
                                Map.of("title", "Film " + skip, "endpoint", "/film", "type", "ASSET/PROGRAMME"),
                                Map.of("title", "Show", "endpoint", "/show", "type", "CATALOGUE/SERIES")))));
                    }
                });
            }
        });
        AppStart.nextStarted(AppStart.startLauncher());
        Bundle grid = new Bundle();
        grid.putString("endpoint", "collection-1");
        // With createHero set, the first item of the first page is expected to be the hero.
        grid.putBoolean("createHero", true);
        PagedDataLoader<CatalogData> loader = (PagedDataLoader<CatalogData>)
                new CatalogLoaderFactory(NowTVApp.getInstance(), grid).createLoader(1);
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());
        // Data or the localised error message is appended in arrival order, and the list is
        // synchronised because answers may arrive off the test thread.
        CatalogLoader.Callback<CatalogData> callback = new CatalogLoader.Callback<CatalogData>() {
            @Override
            public void onSuccess(CatalogData data, boolean nextPageData) {
                answers.add(data);
            }

            @Override
            public void onError(CatalogLoader.ErrorInfo errorInfo) {
                answers.add(errorInfo.getLocalisedErrorMessage());
            }
        };

        loader.load(callback);
        await(answers, 1);
        // The offset becomes the next query's skip, and take stays at 20.
        loader.loadMore(callback, 20);
        await(answers, 2);
        loader.loadMore(callback, 40);
        await(answers, 3);

        // Each query asks for 20 items from its offset and carries no select_list.
        assertEquals(List.of("0/20/false", "20/20/false", "40/20/false"), asked);
        CatalogData first = (CatalogData) answers.get(0);
        assertEquals("Film 0", first.getItems().get(0).getTitle());
        assertTrue(first.getItems().get(0).isHero());
        assertFalse(first.getItems().get(1).isHero());
        CatalogData second = (CatalogData) answers.get(1);
        assertEquals("Film 20", second.getItems().get(0).getTitle());
        // The hero flag is set only on the first page, even though this item is also first in its
        // page.
        assertFalse(second.getItems().get(0).isHero());
        // The error detail " no more pages " reaches the callback trimmed.
        assertEquals("no more pages", answers.get(2));
    }

    private static void await(List<Object> answers, int count) throws InterruptedException {
        // Idles the main looper in 50 ms steps with real sleeps between them, for up to 100
        // rounds. Then it asserts the exact count, so a missing or extra answer fails.
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(count, answers.size());
    }
}
