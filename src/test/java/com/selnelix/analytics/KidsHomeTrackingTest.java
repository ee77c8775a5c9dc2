package com.selnelix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.KidsActivityTest;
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
import java.util.ArrayList;
import java.util.Map;

/**
 * The kids home's tracking: JS's menu chooses the kids home and JS answers its rails request; the
 * loaded rails are tracked as the section's highlights page (one entry a tile), a tile click as a
 * kids tile click with its rail and position, and the exit page as a soft-lock impression. Scrolling
 * the rails (once idle) shows the header's left shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsHomeTrackingTest {

    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        tracker.uproot();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** JS answers the kids home's rails request with the given number of rails, each with one tile. */
    private static void answerKidsRails(int count) {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule".equals(module) && "getKidsRails".equals(method)) {
                int handlerId = ((ReadableArray) arguments).getInt(0);
                JavaOnlyArray rails = new JavaOnlyArray();
                for (int i = 0; i < count; i++) {
                    JavaOnlyArray tiles = JavaOnlyArray.of(JavaOnlyMap.of("identifier", "peppa", "channelName", "Nick Jr",
                            "endpoint", "/kids/peppa", "title", "Peppa", "type", "ASSET/PROGRAMME"));
                    rails.pushMap(JavaOnlyMap.of("title", "Top Shows", "categoryId", "c" + (i + 1),
                            "identifier", i == 0 ? "top_shows" : "rail_" + i, "catalogueType", "KIDS", "categoryImageTitle", "top",
                            "collections", tiles, "sectionNavigation", "Kids"));
                }
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(handlerId, JavaOnlyMap.of("result", rails)));
            }
        });
    }

    @Test
    public void theKidsHomeTracksItsRailsATileClickAndTheExitPage() throws Exception {
        answerKidsRails(1);
        KidsActivity kids = KidsActivityTest.openKidsHome(Robolectric.buildActivity(MainActivity.class,
                AppStart.nextStarted(AppStart.startLauncher())).setup().get());
        tracker.plant();
        // the pager lays out its pages, then the screen's enter animation ends (Robolectric runs none)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        kids.onEnterAnimationComplete();

        Map<?, ?> page = awaitHit("trackPage");
        assertEquals("1x1:top shows:peppa:null:vod", page.get("tileLoaded"));
        assertEquals("kids|navigation", page.get("playOrigin"));

        View tile = tileTitled(kids.getWindow().getDecorView(), "Peppa");
        assertNotNull("no tile on the kids home", tile);
        tile.performClick();
        Map<?, ?> click = awaitHit("trackAction KIDS_VOD_TILE_CLICK");
        assertEquals("top shows", click.get("rail"));
        assertEquals("1x1:top shows:nick jr:null:vod", click.get("tileClicked"));

        kids.onBackPressed();
        Map<?, ?> exit = awaitHit("trackAction SOFT_LOCK_IMPRESSION");
        assertEquals("kids", exit.get("siteSection"));
    }

    @Test
    public void scrollingTheKidsRailsShowsTheHeaderShadow() throws Exception {
        answerKidsRails(12);
        KidsActivity kids = KidsActivityTest.openKidsHome(Robolectric.buildActivity(MainActivity.class,
                AppStart.nextStarted(AppStart.startLauncher())).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        kids.onEnterAnimationComplete();
        RecyclerView list = null;
        // the rails are laid out and reach below the list's bottom
        for (int i = 0; i < 300 && (list == null || list.getAdapter().getItemCount() <= 12
                || list.isLayoutRequested() || !list.canScrollVertically(1)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list = kids.findViewById(R.id.list);
            Thread.sleep(50);
        }
        list.smoothScrollBy(0, 600);
        // the scroll takes up to two seconds, as the list's height sets it; the shadow is set once it is idle
        for (int i = 0; i < 100 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(View.VISIBLE, kids.findViewById(R.id.kids_scroll_shadow_left).getVisibility());
    }

    /** The context data of the first hit whose log line starts with the prefix, while the main thread runs. */
    private Map<?, ?> awaitHit(String prefix) throws InterruptedException {
        for (int i = 0; i < 100 && tracker.hits.stream().noneMatch(hit -> hit.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return tracker.await(prefix);
    }

    /** The rail cell (a child of a rail's list) that shows the title, once the rails are laid out. */
    private static View tileTitled(View root, String title) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            Thread.sleep(50);
        }
        View cell = found.isEmpty() ? null : found.get(0);
        while (cell != null && !(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }
}
