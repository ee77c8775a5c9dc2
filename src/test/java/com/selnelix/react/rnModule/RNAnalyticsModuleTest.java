package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.mobile.Analytics;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.google.gson.Gson;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * On the started app, the page views and actions JS tracks (RNAnalytics, and RNLeavingContentAnalytics
 * for the content-leaving banner) reach the analytics tracker as Adobe's context data: the screen
 * stack makes the page name and site section, JS's data the page type and its own keys, and the app
 * adds the territory of its configuration; Adobe, configured from the app's assets, holds the hits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNAnalyticsModuleTest {

    /** What the tracker logs as it hands each hit to Adobe. */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final Timber.Tree tracker = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.startsWith("trackPage") || message.startsWith("trackAction")) {
                hits.add(message);
            }
        }
    };

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        if (Timber.forest().contains(tracker)) {
            Timber.uproot(tracker);
        }
    }

    @Test
    public void jsTracksAPageAndAnActionWithItsScreenStack() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Timber.plant(tracker);
        RNAnalyticsModule analytics = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNAnalyticsModule.class);
        long held = Analytics.getQueueSize();

        analytics.trackState(JavaOnlyArray.of(JavaOnlyMap.of("sectionValue", "My Account", "sectionType", "siteSection"),
                        JavaOnlyMap.of("sectionValue", "imprint", "sectionType", "page")),
                JavaOnlyMap.of("pageType", "article", "articleTitle", "Imprint"));
        Map<?, ?> page = awaitHit("trackPage - ");
        assertEquals("my-account:imprint", page.get("pName"));
        assertEquals("my-account", page.get("siteSection"));
        assertEquals("article", page.get("pageType"));
        assertEquals("Imprint", page.get("articleTitle"));
        assertEquals("de", page.get("countryCode"));

        analytics.trackAction("click", JavaOnlyArray.of(JavaOnlyMap.of("sectionValue", "settings", "sectionType", "siteSection")),
                JavaOnlyMap.of("pageType", "grid"));
        Map<?, ?> action = awaitHit("trackAction ");
        assertEquals("settings", action.get("siteSection"));
        assertEquals("grid", action.get("pageType"));
        // Adobe holds both hits until the user's consent opts in or out
        for (int i = 0; i < 100 && Analytics.getQueueSize() < held + 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(held + 2, Analytics.getQueueSize());
    }

    @Test
    public void aTapOnPlayInTheLeavingContentBannerIsTrackedWithTheSeriesAndWhereItWasPlayedFrom() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Timber.plant(tracker);
        RNLeavingContentAnalyticsModule analytics = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNLeavingContentAnalyticsModule.class);

        analytics.trackAction(JavaOnlyMap.of("seriesName", "The  Big Show "), "clickToPlayFromContentLeavingBanner");

        Map<?, ?> action = awaitHit("trackAction ");
        assertEquals("content_leaving_banner|grid|1|the-big-show|click", action.get("linkDetails"));
        assertEquals("notification:content_leaving_banner_play", action.get("playOrigin"));
        assertEquals("grid", action.get("pageType"));
    }

    private Map<?, ?> awaitHit(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String hit : hits) {
                if (hit.startsWith(prefix)) {
                    return new Gson().fromJson(hit.substring(hit.indexOf(" - ") + 3), Map.class);
                }
            }
            Thread.sleep(50);
        }
        assertTrue("no " + prefix + "in " + hits, false);
        return null;
    }
}
