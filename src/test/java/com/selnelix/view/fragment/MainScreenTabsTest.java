package com.selnelix.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.google.android.material.tabs.TabLayout;
import com.selnelix.AppStart;
import com.selnelix.my_account.MyAccountActivity;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.RNActivity;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The main screen's tabs as the started app opens them: JS's menu chooses an item, the main screen
 * puts its fragment into the content container, and the fragment asks JS for its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class MainScreenTabsTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void watchLiveTabListsTheChannelsThatJsSends() throws Exception {
        MainActivity main = openMainScreen();

        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "watchlive", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/live/channels", "title", "Live", "alias", "watch live")));

        RecyclerView list = waitFor(main, () -> channelList(main) != null
                && channelList(main).getAdapter().getItemCount() > 0) ? channelList(main) : null;
        assertNotNull("no channels on the watch live tab", list);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("watchLiveTag") instanceof WatchLiveFragment);
        assertEquals("getWatchLiveForSection /live/channels", requests.get(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_container).getVisibility());
    }

    @Test
    public void sectionTabShowsTheCategoriesOfItsCollection() throws Exception {
        MainActivity main = openMainScreen();

        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "movies", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/movies", "title", "Movies", "alias", "movies",
                        "sectionNavigation", "movies-collection")));

        assertTrue("no category tabs", waitFor(main, () -> tabs(main) != null && tabs(main).getTabCount() == 2));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("pagingGridTag") instanceof PagingGridFragment);
        assertEquals("getCatalogCategories movies-collection", requests.get(0));
        assertEquals("Action", String.valueOf(tabs(main).getTabAt(0).getText()));
        assertEquals("Action", main.getPagingGridSection());
    }

    @Test
    public void menuAndToolbarOpenMyAccountAndSearch() throws Exception {
        MainActivity main = openMainScreen();

        chooseInJs("onSettingItemSelected", JavaOnlyMap.of("identifier", "my_account"));

        assertTrue(waitFor(main, () -> shadowOf(main).peekNextStartedActivityForResult() != null));
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyAccountActivity.class.getName(), opened.getComponent().getClassName());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search_item));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("SearchResultsScreen", search.getStringExtra("screen"));
    }

    /** Starts the app and opens the main screen, with JS answering the data requests of the tabs. */
    private MainActivity openMainScreen() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if (!"JSDispatcherModule".equals(module)) {
                return;
            }
            requests.add(method + " " + args.getString(1));
            int handlerId = args.getInt(0);
            RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
            if ("getWatchLiveForSection".equals(method)) {
                JavaOnlyMap channel = JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                        "now", JavaOnlyMap.of("title", "Evening News", "progress", 0.25),
                        "next", JavaOnlyMap.of("title", "Late Film"));
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId,
                        JavaOnlyMap.of("result", JavaOnlyArray.of(channel))));
            } else if ("getCatalogCategories".equals(method)) {
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId, JavaOnlyMap.of("result",
                        JavaOnlyMap.of("categories", JavaOnlyArray.of(category("Action"), category("Drama"))))));
            }
        });
        Activity launcher = AppStart.startLauncher();
        Intent next = AppStart.nextStarted(launcher);
        assertNotNull("the launcher opened nothing", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static JavaOnlyMap category(String title) {
        return JavaOnlyMap.of("endpoint", "/movies/" + title, "title", title, "identifier", title.toLowerCase(),
                "type", "CATALOGUE/COLLECTION", "renderHint", "landscape");
    }

    /** Calls the menu module as JS does, on the native modules' queue. */
    private static void chooseInJs(String method, JavaOnlyMap argument) {
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);
        runOnNativeQueue(instance, () -> {
            if ("onMenuItemSelected".equals(method)) {
                menu.onMenuItemSelected(argument);
            } else {
                menu.onSettingItemSelected(argument);
            }
        });
    }

    private static void runOnNativeQueue(CatalystInstance instance, Runnable call) {
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(call);
    }

    private static RecyclerView channelList(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("watchLiveTag");
        return fragment != null && fragment.getView() != null
                ? fragment.getView().findViewById(R.id.watch_live_recycler_view) : null;
    }

    private static TabLayout tabs(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("pagingGridTag");
        return fragment != null && fragment.getView() != null ? fragment.getView().findViewById(R.id.tab_layout) : null;
    }

    /** Lets the main thread run (up to ten seconds) until the condition holds. */
    private static boolean waitFor(MainActivity main, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
