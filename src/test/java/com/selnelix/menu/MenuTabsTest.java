package com.selnelix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.collection.grid.CollectionGridFragment;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNReduxModule;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The menu's watchlist item as JS chooses it on the started app: it opens a collection grid of the
 * assets in JS's store, a leaving asset with its expiration badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class MenuTabsTest {

    @Test
    public void watchlistTabShowsTheWatchlistOfJsStoreWithTheDaysLeft() throws Exception {
        // No extra configuration, so enablePlayCTA is not set here.
        MainActivity main = openMainScreen(Map.of());

        chooseInJs(JavaOnlyMap.of("alias", "watchlist", "submenu",
                JavaOnlyMap.of("alias", "watchlist", "title", "Watchlist", "endpoint", "/watchlist")));

        assertTrue("no watchlist tiles", waitFor(() -> grid(main) != null && grid(main).getChildCount() == 3));
        // This shows the grid's data came through a subscription to selectWatchListAssets.
        assertTrue(jsCalls.contains("JSReduxModule.subscribe selectWatchListAssets"));
        RecyclerView grid = grid(main);
        assertEquals("Watchlist", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_title)).getText().toString());
        // Position 1 is Alien, the only asset with availabilityInfo, whose text "2 days left"
        // appears in its expiration badge.
        View leaving = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Alien", ((TextView) leaving.findViewById(R.id.tile_title)).getText().toString());
        assertEquals(View.VISIBLE, leaving.findViewById(R.id.expiration_badge).getVisibility());
        assertEquals("2 days left", ((TextView) leaving.findViewById(R.id.days_left)).getText().toString());
        // Heat carries no availabilityInfo, so its badge stays hidden.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.expiration_badge).getVisibility());
    }

    @Test
    public void aWatchlistTileThatTheConfigDoesNotLetPlayOpensItsDetailsPage() throws Exception {
        // Without enablePlayCTA, the tapped tile opens the details page.
        Intent details = tapHeatOnTheWatchlist(Map.of());

        assertEquals(ProgrammeDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aWatchlistTileThatTheConfigLetsPlayOnTheWatchlistOpensItsPlayback() throws Exception {
        // With "WATCHLIST" in enablePlayCTA's rails, the tap starts playback preparation and
        // passes Heat's metadata under PARAM_PLAYER.
        Intent playback = tapHeatOnTheWatchlist(Map.of("enablePlayCTA", Map.of("rails", List.of("WATCHLIST"))));

        assertEquals(PlayBackPreparationActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("Heat", ((VideoMetaData) playback.getParcelableExtra("PARAM_PLAYER")).getTitle());
    }

    /** Opens the watchlist under JS's configuration with more values, taps its tile "Heat"; returns what that opens. */
    private Intent tapHeatOnTheWatchlist(Map<String, Object> moreConfig) throws Exception {
        MainActivity main = openMainScreen(moreConfig);
        chooseInJs(JavaOnlyMap.of("alias", "watchlist", "submenu",
                JavaOnlyMap.of("alias", "watchlist", "title", "Watchlist", "endpoint", "/watchlist")));
        assertTrue("no watchlist tiles", waitFor(() -> grid(main) != null && grid(main).getChildCount() == 3));

        // Position 2 is Heat, the second asset after the title row.
        grid(main).findViewHolderForAdapterPosition(2).itemView.performClick();

        // The intent is only peeked while polling, so getNextStartedActivity can still return it.
        assertTrue("nothing opened", waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Written from the bridge's callback thread and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> jsCalls = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** Starts the app (JS's configuration with more values) and opens the main screen; JS's store answers the watchlist subscription. */
    private MainActivity openMainScreen(Map<String, Object> moreConfig) throws Exception {
        // The callback sees every call the native side makes into JS; it ignores everything except
        // subscribe.
        AppStart.playJsSide(moreConfig, (instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if (!"JSReduxModule".equals(module) || !"subscribe".equals(method)) {
                return;
            }
            // Argument 1 is the selector's name, and argument 0 is passed back to onSubscribed to
            // tie the reply to its request.
            jsCalls.add(module + "." + method + " " + args.getString(1));
            if ("selectWatchListAssets".equals(args.getString(1))) {
                RNReduxModule redux = instance.getNativeModule(RNReduxModule.class);
                JavaOnlyArray assets = JavaOnlyArray.of(
                        JavaOnlyMap.of("identifier", "1", "title", "Alien", "endpoint", "/asset/1", "type", "ASSET/PROGRAMME",
                                "availabilityInfo", "2 days left"),
                        JavaOnlyMap.of("identifier", "2", "title", "Heat", "endpoint", "/asset/2", "type", "ASSET/PROGRAMME"));
                // The reply runs on the native-modules queue, where the module's other calls run,
                // and hands the assets over as initialState.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        redux.onSubscribed(args.getInt(0), JavaOnlyMap.of("subscriptionId", 5, "initialState", assets)));
            }
        });
        Activity launcher = AppStart.startLauncher();
        Intent next = AppStart.nextStarted(launcher);
        // A null intent means the launcher routed nowhere, and the main screen cannot be built.
        assertNotNull("the launcher opened nothing", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Reads the current React context, so it needs the JS side that openMainScreen started.
     */
    private static CatalystInstance catalyst() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    /** Calls the menu module as JS does when an item is chosen, on the native modules' queue. */
    private static void chooseInJs(JavaOnlyMap item) {
        CatalystInstance instance = catalyst();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);
        // The call is only queued, so callers wait for its effect with waitFor.
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> menu.onMenuItemSelected(item));
    }

    private static RecyclerView grid(MainActivity main) {
        // Returns null until the fragment exists and has a view, so waitFor can poll it before the
        // grid appears.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("watchlistTag");
        return fragment instanceof CollectionGridFragment && fragment.getView() != null
                ? fragment.getView().findViewById(R.id.rv_list) : null;
    }

    /** Lets the main thread and the bridge run (up to ten seconds) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper by 100 ms of simulated time and sleeps 50 ms of real
        // time so the bridge threads progress; the last check runs after the deadline, so a
        // condition that turns true on the final round still passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
