/*
 * Runs the whole started app under Robolectric with a scripted JS side. That JS answers every
 * dispatcher request with either one fixed channel or two fixed programmes. The menu module then
 * selects the TV guide submenu, and openGuide polls the main thread until the paging grid fragment
 * shows the wanted text. The tests then read the tabs, the hero item on now and the detailed
 * listings, whose binding classes depend on the device qualifiers. Each request JS receives is
 * recorded in asked, so its order and arguments can be checked.
 */
package com.selnelix.react.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.databinding.CatalogItemDetailedBinding;
import com.selnelix.databinding.CatalogItemDetailedLandscapeBinding;
import com.selnelix.databinding.HeroItemMetadataAltBinding;
import com.selnelix.databinding.HeroItemMetadataBinding;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.widget.ThemedProgressBar;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.sky.online.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TV guide section (sub-menu type 6): JS's channels of the section become its tabs, and each
 * channel's page lists the programmes JS answers for the channel's schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class TvGuideSectionTest {

    /**
     * Written by the scripted JS callback and read by the test, which can run on different
     * threads, so it is a concurrent list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aChannelsTabListsTheProgrammesJsAnswersForItsSchedule() throws Exception {
        View tabs = openGuide("Evening News");

        // the channel's tab; the first listing is in view, the list holds both
        assertTrue(texts(tabs), texts(tabs).startsWith("Arts|") && texts(tabs).contains("Evening News"));
        // Two items: the programme on now and the late film that the scripted JS returned.
        assertEquals(2, ((RecyclerView) tabs.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The channels request comes first, and its second argument is the submenu's endpoint.
        assertEquals("getChannelsForSection GUIDE", asked.get(0));
        // The schedule request carries the scheduleUrl and classification from the channel answer,
        // which ties the tab's page to that channel.
        assertTrue(asked.toString(), asked.contains("getTVGuideForChannel /schedule/1402 today"));
    }

    @Test
    public void theProgrammeOnNowHeadsTheChannelsPageWithItsTimesAndProgress() throws Exception {
        // The first child of the channel page's list is the hero for the programme on now.
        View hero = ((RecyclerView) openGuide("Evening News").findViewById(R.id.recycler_view)).getChildAt(0);

        assertTrue(DataBindingUtil.getBinding(hero) instanceof HeroItemMetadataBinding);
        // Texts are joined with "|": the times come first, then the title, then whatever else the
        // hero shows.
        assertTrue(texts(hero), texts(hero).startsWith("18:00 - 18:30|Evening News|"));
        ThemedProgressBar progress = hero.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // JS's progress of 0.25 shows as 25 on the bar.
        assertEquals(25, progress.getProgress());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletInLandscapeTheHeroIsFollowedByListingsShowingTheirDescriptionAndTimes() throws Exception {
        View listing = detailedListing();
        assertTrue(DataBindingUtil.getBinding(listing) instanceof CatalogItemDetailedLandscapeBinding);
        // The hero is the first child of the same list that holds the detailed listing.
        View hero = ((ViewGroup) listing.getParent()).getChildAt(0);
        assertTrue(DataBindingUtil.getBinding(hero) instanceof HeroItemMetadataAltBinding);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void onATabletInPortraitEachListingShowsItsDescriptionAndTimes() throws Exception {
        assertTrue(DataBindingUtil.getBinding(detailedListing()) instanceof CatalogItemDetailedBinding);
    }

    /** The guide's listing after the one on now, once it shows its times, title and description. */
    private View detailedListing() throws Exception {
        // Waits until the late film's description is on screen, so the detailed listing is drawn
        // before the children are searched.
        RecyclerView listings = openGuide("A late film").findViewById(R.id.recycler_view);
        for (int i = 0; i < listings.getChildCount(); i++) {
            if (texts(listings.getChildAt(i)).contains("Late Film")) {
                // The order is start - end, then title, then description, each followed by "|".
                assertEquals("18:30 - 20:00|Late Film|A late film|", texts(listings.getChildAt(i)));
                return listings.getChildAt(i);
            }
        }
        // Reached only when no child drawn in the list holds the title.
        throw new AssertionError("the late film is not listed");
    }

    /** Starts the app, and JS's menu chooses the TV guide section; the section's tabs once they show the text. */
    private View openGuide(String text) throws Exception {
        // Answers only calls to JSDispatcherModule. The first argument, an integer, goes back to
        // receivedData with the result, and the second and optional third arguments are the
        // request's parameters recorded in asked.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if (!"JSDispatcherModule".equals(module)) {
                return;
            }
            asked.add(method + " " + args.getString(1) + (args.size() > 2 ? " " + args.getString(2) : ""));
            // A getChannelsForSection request gets one channel. Any other request gets the two
            // programmes, and the first of them is on now with a quarter of its time gone.
            JavaOnlyArray result = "getChannelsForSection".equals(method)
                    ? JavaOnlyArray.of(JavaOnlyMap.of("channelName", "Arts", "scheduleUrl", "/schedule/1402",
                            "serviceKey", "1402", "classification", "today"))
                    : JavaOnlyArray.of(JavaOnlyMap.of("title", "Evening News", "isNow", true, "progress", 0.25,
                            "description", "Headlines of the day", "startTimeString", "18:00", "endTimeString", "18:30"),
                            JavaOnlyMap.of("title", "Late Film", "description", "A late film",
                                    "startTimeString", "18:30", "endTimeString", "20:00"));
            RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
            // The answer is delivered on the native-modules queue thread, where the bridge runs
            // calls coming from JS.
            instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                    dispatcher.receivedData(args.getInt(0), JavaOnlyMap.of("result", result)));
        });
        // The launcher's next started intent opens MainActivity, and the activity is fully set up
        // before the React context is read from the application.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                AppStart.nextStarted(AppStart.startLauncher())).setup().get();
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);

        // Runs the menu selection on the native-modules thread. The submenu's endpoint GUIDE
        // becomes the channels request's argument.
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                menu.onMenuItemSelected(JavaOnlyMap.of("alias", "tvguide", "themeColor", "#336699",
                        "submenu", JavaOnlyMap.of("endpoint", "GUIDE", "title", "TV Guide", "alias", "tv guide"))));

        String shown = "";
        // Up to 100 rounds of 100 ms of main-looper time plus 100 ms of real sleep, about ten
        // seconds in all. The sleep gives the threads serving the bridge time to run between
        // idles.
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Fragment tabs = main.getSupportFragmentManager().findFragmentByTag("pagingGridTag");
            shown = tabs != null && tabs.getView() != null ? texts(tabs.getView()) : "";
        }
        // The fragment is looked up again after the loop, so the caller's assertions report a text
        // that never showed.
        return main.getSupportFragmentManager().findFragmentByTag("pagingGridTag").getView();
    }

    /**
     * Depth-first text of a view tree. Each TextView's text is followed by "|" and comes before
     * its children's texts in child order, for example "18:00 - 18:30|Evening News|".
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
