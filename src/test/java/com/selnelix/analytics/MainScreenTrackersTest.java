package com.selnelix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selnelix.AppStart;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * The main screen's trackers: opening its menu is tracked as a left-nav click of the home page, but
 * only from the section whose menu type is 7; a section's category tabs (JS's menu chooses the
 * section, JS sends its categories) are tracked as the section's collection page, once as the tabs
 * open on the first category, again for each category the user chooses; for a guest, while the
 * arriving-content notification is on, the rendered section is also tracked as reached from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class MainScreenTrackersTest {

    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        tracker.uproot();
    }

    @Test
    public void openingTheMenuIsTrackedOnlyFromSectionSeven() throws Exception {
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // a frame passes, in which the screen is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        tracker.plant();

        home.setSubMenuType(2);
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        home.setSubMenuType(7);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> action = tracker.await("trackAction ");

        assertEquals(tracker.hits.toString(), 1, tracker.hits.size());
        assertEquals("left-nav|home||hamburger|click", action.get("linkDetails"));
        assertEquals("home", action.get("pageType"));
    }

    @Test
    public void openingAndChoosingACategoryTabAreTrackedAsTheSectionsCollectionPage() throws Exception {
        MainActivity main = mainScreenWithMovieCategories();
        tracker.plant();
        chooseMoviesInJs();
        Map<?, ?> opened = awaitHit(1);

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        Map<?, ?> chosen = awaitHit(2);

        assertEquals(tracker.hits.toString(), 2, tracker.hits.size());
        assertTrue(tracker.hits.toString(), String.valueOf(opened.get("playOrigin")).endsWith("action"));
        assertTrue(tracker.hits.toString(), String.valueOf(chosen.get("playOrigin")).endsWith("drama"));
    }

    @Test
    public void aSectionRenderedForAGuestIsTrackedAsReachedFromTheArrivingContentNotification() throws Exception {
        mainScreenWithMovieCategories();
        // JS turns the arriving-content notification on and marks the user a guest (the flag the app reads)
        SignedInDownloads.storeFeatureToggles(NowTVApp.getInstance(), "{\"arrivingContentNotification\":true}")
                .getNativeModule(RNPreferencesModule.class).setBoolean("NewMyTVNotification", true);
        tracker.plant();
        chooseMoviesInJs();
        awaitHit(2);

        Map<?, ?> notification = null;
        for (String hit : tracker.hits) {
            if (hit.contains("inAppFeature")) {
                notification = new Gson().fromJson(hit.substring(hit.indexOf(" - ") + 3), Map.class);
            }
        }
        assertNotNull(tracker.hits.toString(), notification);
        assertEquals("notification|topNav|active", notification.get("inAppFeature"));
        assertEquals("/movies:notification", notification.get("playOrigin"));
    }

    /** The started app's main screen, with JS answering a section's categories request with two categories. */
    private static MainActivity mainScreenWithMovieCategories() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule.getCatalogCategories".equals(module + "." + method)) {
                int handlerId = ((ReadableArray) arguments).getInt(0);
                JavaOnlyArray categories = new JavaOnlyArray();
                for (String title : new String[] {"Action", "Drama"}) {
                    categories.pushMap(JavaOnlyMap.of("endpoint", "/movies/" + title, "title", title,
                            "identifier", title.toLowerCase(), "type", "CATALOGUE/COLLECTION", "renderHint", "landscape"));
                }
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(handlerId, JavaOnlyMap.of("result", JavaOnlyMap.of("categories", categories))));
            }
        });
        return Robolectric.buildActivity(MainActivity.class, AppStart.nextStarted(AppStart.startLauncher())).setup().get();
    }

    /** JS's menu chooses the movies section. */
    private static void chooseMoviesInJs() {
        CatalystInstance js = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = js.getNativeModule(RNMenuCommunicatorModule.class);
        js.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> menu.onMenuItemSelected(
                JavaOnlyMap.of("alias", "movies", "themeColor", "#336699", "submenu", JavaOnlyMap.of("endpoint", "/movies",
                        "title", "Movies", "alias", "movies", "sectionNavigation", "movies-collection"))));
    }

    /** The context data of the count-th page view, while the main thread runs (up to ten seconds). */
    private Map<?, ?> awaitHit(int count) throws InterruptedException {
        for (int i = 0; i < 100 && tracker.hits.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(tracker.hits.toString(), tracker.hits.size() >= count);
        String hit = tracker.hits.get(count - 1);
        return new Gson().fromJson(hit.substring(hit.indexOf(" - ") + 3), Map.class);
    }
}
