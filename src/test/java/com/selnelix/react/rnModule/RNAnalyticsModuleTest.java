package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import com.adobe.mobile.Analytics;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.TrackedHits;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * On the started app, the page views and actions JS tracks (RNAnalytics, and RNLeavingContentAnalytics
 * for the content-leaving banner) reach the analytics tracker as Adobe's context data: the screen
 * stack makes the page name and site section, JS's data the page type and its own keys, and the app
 * adds the territory of its configuration; Adobe, configured from the app's assets, holds the hits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNAnalyticsModuleTest {

    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        tracker.uproot();
    }

    @Test
    public void jsTracksAPageAndAnActionWithItsScreenStack() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        tracker.plant();
        RNAnalyticsModule analytics = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNAnalyticsModule.class);
        long held = settledQueueSize();

        analytics.trackState(JavaOnlyArray.of(JavaOnlyMap.of("sectionValue", "My Account", "sectionType", "siteSection"),
                        JavaOnlyMap.of("sectionValue", "imprint", "sectionType", "page")),
                JavaOnlyMap.of("pageType", "article", "articleTitle", "Imprint"));
        Map<?, ?> page = tracker.await("trackPage - ");
        assertEquals("my-account:imprint", page.get("pName"));
        assertEquals("my-account", page.get("siteSection"));
        assertEquals("article", page.get("pageType"));
        assertEquals("Imprint", page.get("articleTitle"));
        assertEquals("de", page.get("countryCode"));

        analytics.trackAction("click", JavaOnlyArray.of(JavaOnlyMap.of("sectionValue", "settings", "sectionType", "siteSection")),
                JavaOnlyMap.of("pageType", "grid"));
        Map<?, ?> action = tracker.await("trackAction ");
        assertEquals("settings", action.get("siteSection"));
        assertEquals("grid", action.get("pageType"));
        // Adobe holds both hits until the user's consent opts in or out
        for (int i = 0; i < 100 && Analytics.getQueueSize() < held + 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(held + 2, Analytics.getQueueSize());
    }

    @Test
    public void anActionWhoseStackHasAnEntryWithoutSectionValueIsStillTracked() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        tracker.plant();
        RNAnalyticsModule analytics = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNAnalyticsModule.class);

        analytics.trackAction("click", JavaOnlyArray.of(JavaOnlyMap.of("sectionValue", null, "sectionType", "page"),
                        JavaOnlyMap.of("sectionValue", "settings", "sectionType", "siteSection")),
                JavaOnlyMap.of("pageType", "grid"));

        Map<?, ?> action = tracker.await("trackAction ");
        assertEquals("settings", action.get("siteSection"));
        assertEquals("grid", action.get("pageType"));
    }

    /** Adobe's queue once the hits of the app's own start (its lifecycle hit among them) are in. */
    private static long settledQueueSize() throws InterruptedException {
        long size = -1;
        while (size != Analytics.getQueueSize()) {
            size = Analytics.getQueueSize();
            Thread.sleep(500);
        }
        return size;
    }

    @Test
    public void aTapOnPlayInTheLeavingContentBannerIsTrackedWithTheSeriesAndWhereItWasPlayedFrom() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        tracker.plant();
        RNLeavingContentAnalyticsModule analytics = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNLeavingContentAnalyticsModule.class);

        analytics.trackAction(JavaOnlyMap.of("seriesName", "The  Big Show "), "clickToPlayFromContentLeavingBanner");

        Map<?, ?> action = tracker.await("trackAction ");
        assertEquals("content_leaving_banner|grid|1|the-big-show|click", action.get("linkDetails"));
        assertEquals("notification:content_leaving_banner_play", action.get("playOrigin"));
        assertEquals("grid", action.get("pageType"));
    }
}
