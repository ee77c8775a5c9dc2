/*
 * Runs the started app under Robolectric with a scripted JS side and checks what each main-screen
 * tab and menu action shows. openMainScreen installs a handler that answers JSDispatcherModule
 * requests from fixed data and logs each one in requests. Replies go back through
 * RNRequestDispatcherModule.receivedData on the native modules' queue, and menu choices are made
 * the same way through RNMenuCommunicatorModule. Replies and rendering arrive asynchronously, so
 * tests poll with waitFor and then search views by fragment tag, id or shown text. An optional
 * loopback HTTP server records which image paths the app fetches.
 */
package com.selnelix.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.bratevel.ui.mytv.MyTvActivity;
import com.bratevel.ui.mytv.MyTvTab;
import com.google.android.material.tabs.TabLayout;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.databinding.CatalogItemCardBinding;
import com.selnelix.databinding.CatalogLandscapeBinding;
import com.selnelix.databinding.HeroCatalogBinding;
import com.selnelix.databinding.WatchLiveItemsInPortraitBinding;
import com.selnelix.databinding.WatchLiveItemsInPortraitLandBinding;
import com.selnelix.databinding.WatchLiveMediumItemBinding;
import com.selnelix.databinding.WatchLiveMediumItemBindingImpl;
import com.selnelix.databinding.WatchLiveMediumSwappedBindingImpl;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.feature.Feature;
import com.selnelix.my_account.MyAccountActivity;
import com.selnelix.pdp.SeriesDetailsActivity;
import com.selnelix.react.rnModule.RNLeavingContentModule;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.tvGuide.TvGuideFragment;
import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellView;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.PdpLinearActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.widget.ExpandableTextView;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.sky.vault.cipher.ShadowKeyManager;
import com.sun.net.httpserver.HttpServer;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The main screen's tabs as the started app opens them: JS's menu chooses an item, the main screen
 * puts its fragment into the content container, and the fragment asks JS for its data; and the
 * screens that the main screen opens for JS's menu and notifications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class MainScreenTabsTest {

    /**
     * Each dispatcher request as "method argument", in arrival order. The argument is element 1 of
     * the call, because element 0 is the handler id. Tests compare either its first entry or its
     * whole contents.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by serveImages. The handler reads it when it answers, so it must be set before the
     * request that carries a logo.
     */
    private String logoHost = "";
    /**
     * Only created by serveImages; tearDown stops it when present.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The finally block still stops the JS side, the feature cache, the server and Koin even
        // if resetting the token throws, so nothing carries into the next test.
        try {
            // The picker test signs the viewer in; the SPS client is signed out again, as a start finds it.
            NowTVApp.getInstance().getAppComponent().getSpsManager().saveWebOAuthToken("");
        } finally {
            AppStart.stopJsSide();
            // Clears cached feature toggles, such as the TV guide flag that openTvGuide stores, so
            // they do not reach the next test.
            Feature.clearCache();
            if (server != null) {
                // stop(0) closes the server without waiting for open exchanges.
                server.stop(0);
            }
            GlobalContext.INSTANCE.stopKoin();
        }
    }

    @Test
    public void watchLiveTabListsTheChannelsThatJsSends() throws Exception {
        // Started before any watch-live request is answered, so the channel's logo URL points at
        // this server.
        List<String> images = serveImages();
        MainActivity main = openMainScreen();

        // The submenu endpoint becomes the argument of the getWatchLiveForSection request checked
        // below.
        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "watchlive", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/live/channels", "title", "Live", "alias", "watch live")));

        // waitFor's result picks the list or null; null means no channels arrived within the wait.
        RecyclerView list = waitFor(main, () -> channelList(main) != null
                && channelList(main).getAdapter().getItemCount() > 0) ? channelList(main) : null;
        assertNotNull("no channels on the watch live tab", list);
        // the channel's row (landscape tiles where JS's stylesheet names no layout) shows what is on now and next
        List<String> row = List.of("Now", "Headlines of the day", "18:00 - 18:30", "Next", "A late film", "18:30 - 20:00");
        waitFor(main, () -> texts(list).containsAll(row));
        assertTrue(texts(list).toString(), texts(list).containsAll(row));
        // The server answers 404, so this only checks that the logo path was asked for, not that
        // an image was shown.
        assertTrue("the channel's logo was not loaded " + images, waitFor(main, () -> images.contains("/logo/arts.png")));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("watchLiveTag") instanceof WatchLiveFragment);
        // The first dispatcher request is the watch-live one, and its argument is the submenu
        // endpoint.
        assertEquals("getWatchLiveForSection /live/channels", requests.get(0));
        // The content container must be visible once a tab's fragment has been put into it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_container).getVisibility());
    }

    @Test
    public void watchLiveTabOfASectionThatJsStylesAsPortraitShowsPortraitRows() throws Exception {
        MainActivity main = openMainScreen();

        // JS's stylesheet (AppStart's configuration) lays out this section's live grid in portrait
        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "watchlive", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/live/kids", "title", "Live", "alias", "watch live")));

        // Waits for a bound holder at position 0, not just a non-empty adapter, because its
        // itemView is read next.
        assertTrue("no channels on the watch live tab", waitFor(main, () -> channelList(main) != null
                && channelList(main).findViewHolderForAdapterPosition(0) != null));
        View row = channelList(main).findViewHolderForAdapterPosition(0).itemView;
        // The message shows the actual binding when it is not the portrait one.
        assertTrue(String.valueOf(DataBindingUtil.getBinding(row)),
                DataBindingUtil.getBinding(row) instanceof WatchLiveItemsInPortraitBinding);
        assertTrue(texts(row).toString(), waitFor(main, () -> texts(row.findViewById(R.id.now_item)).contains("Evening News")
                && texts(row.findViewById(R.id.next_item)).contains("Late Film")));
    }

    @Test
    public void playingTheProgrammeOnNowOffersItFromTheStartOrLiveWithHowFarItHasRun() throws Exception {
        MainActivity main = openMainScreen();
        SignedInDownloads.signIn();
        View row = firstChannelRow(main, "/live/channels", "A late film");

        ((View) row.findViewById(R.id.now_item).findViewById(R.id.img_play_icon).getParent()).performClick();
        // The click's work is posted; idling runs it so the picker dialog fragment is attached
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // The picker is a dialog fragment found by its tag; its Dialog holds the views checked
        // below.
        Dialog dialog = ((NowTvPickerDialog) main.getSupportFragmentManager().findFragmentByTag(NowTvPickerDialog.TAG)).getDialog();
        ProgressBar progress = dialog.findViewById(R.id.picker_dialog_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The channel's now programme reports progress 0.25, which the bar shows as 25.
        assertEquals(25, progress.getProgress());
        // the picker's text (the item's title) is the from-the-start button's, not a message
        assertEquals("Evening News", ((TextView) dialog.findViewById(R.id.btn_negative)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_message).getVisibility());
    }

    /**
     * Smallest width 800dp in landscape selects the large-screen resources.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletInLandscapeTheWatchLiveRowsShowWhatIsOnNowAndNextSideBySide() throws Exception {
        View row = firstChannelRow(openMainScreen(), "/live/channels", "A late film");

        // In this configuration the now tile is bound with the swapped medium layout.
        assertTrue(DataBindingUtil.getBinding(row.findViewById(R.id.now_item)) instanceof WatchLiveMediumSwappedBindingImpl);
        assertTrue(texts(row.findViewById(R.id.now_item)).containsAll(List.of("Now", "Headlines of the day", "18:00 - 18:30")));
        assertTrue(texts(row.findViewById(R.id.next_item)).containsAll(List.of("Next", "A late film", "18:30 - 20:00")));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletInLandscapeAPortraitStyledWatchLiveSectionShowsMediumPortraitTiles() throws Exception {
        // Portrait rows show programme titles, so the next programme's title is awaited rather
        // than its description.
        View row = firstChannelRow(openMainScreen(), "/live/kids", "Late Film");

        // The row itself uses the landscape portrait layout, and its now tile the medium item
        // layout.
        assertTrue(DataBindingUtil.getBinding(row) instanceof WatchLiveItemsInPortraitLandBinding);
        assertTrue(DataBindingUtil.getBinding(row.findViewById(R.id.now_item)) instanceof WatchLiveMediumItemBinding);
        assertTrue(texts(row.findViewById(R.id.now_item)).contains("Evening News"));
        assertTrue(texts(row.findViewById(R.id.next_item)).contains("Late Film"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void onATabletInPortraitTheWatchLiveRowsShowMediumTiles() throws Exception {
        View row = firstChannelRow(openMainScreen(), "/live/channels", "A late film");

        assertTrue(DataBindingUtil.getBinding(row.findViewById(R.id.now_item)) instanceof WatchLiveMediumItemBindingImpl);
        assertTrue(texts(row).toString(), texts(row.findViewById(R.id.now_item)).contains("Headlines of the day"));
    }

    @Test
    public void sectionTabShowsTheCategoriesOfItsCollectionAndTheFirstOnesItems() throws Exception {
        MainActivity main = openMainScreen();

        chooseMovies();

        // Two tabs, one for each category the scripted reply lists for movies-collection: Action
        // and Drama.
        assertTrue("no category tabs", waitFor(main, () -> tabs(main) != null && tabs(main).getTabCount() == 2));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("pagingGridTag") instanceof PagingGridFragment);
        // Categories are requested first, and the argument is the sectionNavigation value.
        assertEquals("getCatalogCategories movies-collection", requests.get(0));
        assertEquals("Action", String.valueOf(tabs(main).getTabAt(0).getText()));
        // The main screen reports the selected category's title as its paging grid section.
        assertEquals("Action", main.getPagingGridSection());
        // the first category's grid: the first of its collection's items is in view, the grid holds both
        assertTrue("the collection's items are not in the grid", waitFor(main, () -> grid(main) != null
                && texts(grid(main)).contains("Alien")));
        // The grid's adapter holds both items of the collection, Alien and Heat, even if only the
        // first is in view.
        assertEquals(2, ((RecyclerView) grid(main).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The collection is requested with the category's endpoint, which is /movies/ followed by
        // its title.
        assertTrue(requests.toString(), requests.contains("getCatalogCollections /movies/Action"));
    }

    @Test
    public void aCategoryWhoseCollectionHoldsAShortFormClipShowsItAsTheGridsHero() throws Exception {
        MainActivity main = openMainScreen();

        chooseMovies();
        // the first category's grid shows before another tab is chosen
        assertTrue(waitFor(main, () -> grid(main) != null && texts(grid(main)).contains("Alien")));

        // Selecting the second tab loads the Drama collection, whose reply starts with an
        // ASSET/SHORTFORM item.
        tabs(main).getTabAt(1).select();
        // The whole window is searched, not only the view that grid() returns.
        View page = main.getWindow().getDecorView();
        assertTrue("the drama collection is not in a grid", waitFor(main, () -> withText(page, "Coast") != null));
        // The short-form clip's row is bound as the hero, and the programme after it as an
        // ordinary landscape tile.
        assertTrue(DataBindingUtil.getBinding(row(withText(page, "Trailer"))) instanceof HeroCatalogBinding);
        assertTrue(DataBindingUtil.getBinding(row(withText(page, "Coast"))) instanceof CatalogLandscapeBinding);
        assertTrue(requests.toString(), requests.contains("getCatalogCollections /movies/Drama"));
    }

    @Test
    public void aPromotedCategorysGridShowsItsFirstItemAsTheHero() throws Exception {
        MainActivity main = openMainScreen();

        // sectionNavigation boxsets-collection makes the scripted reply return its single promoted
        // Comedy category.
        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "boxsets", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/boxsets", "title", "Box sets", "alias", "boxsets",
                        "sectionNavigation", "boxsets-collection")));

        assertTrue("the promoted collection is not in a grid", waitFor(main, () -> grid(main) != null
                && withText(grid(main), "Heat") != null));
        // The first item, Alien, is bound with the card layout; finding Heat as well shows that
        // the rest of the collection was rendered.
        assertTrue(DataBindingUtil.getBinding(row(withText(grid(main), "Alien"))) instanceof CatalogItemCardBinding);
        assertTrue(requests.toString(), requests.contains("getCatalogCollections /boxsets/Comedy"));
    }

    @Test
    public void menuAndToolbarOpenMyAccountAndSearch() throws Exception {
        MainActivity main = openMainScreen();

        Intent opened = chooseSettingInJs(main, "my_account");
        assertEquals(MyAccountActivity.class.getName(), opened.getComponent().getClassName());

        // clickMenuItem returns true when the options-menu item was found and handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search_item));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), search.getComponent().getClassName());
        // Search opens the generic React screen, with the search component named in its screen
        // extra.
        assertEquals("SearchResultsScreen", search.getStringExtra("screen"));
    }

    @Test
    public void tvGuideTabShowsEachChannelsListingsThatJsSends() throws Exception {
        MainActivity main = openMainScreen();

        assertTrue("no listings in the TV guide", openTvGuide(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tvGuideTag") instanceof TvGuideFragment);
        // Exactly two requests, in order. The SPORTS endpoint gives the channel request, and that
        // channel's scheduleUrl, /schedule/1402, gives the guide request.
        assertEquals(List.of("getChannelsForSection SPORTS", "getTVGuideForChannel /schedule/1402"), requests);
    }

    @Test
    public void aTvGuideListingPreviewedOnItsChannelPageShowsTheChannelsDarkLogo() throws Exception {
        List<String> images = serveImages();
        MainActivity main = openMainScreen();
        assertTrue(openTvGuide(main));
        // Drains activities started so far, so the next one read is the one the cell's click
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        View cell = withText(guide(main), "Late Film");
        // Walks up from the title's view to the enclosing cell, which holds the overlay to click.
        while (!(cell instanceof LiveAssetCellView)) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.bottom_overlay).performClick();

        Intent linear = shadowOf(main).getNextStartedActivity();
        assertEquals(PdpLinearActivity.class.getName(), linear.getComponent().getClassName());
        // The page is set up so it loads its logo. The listing carries both arts-dark and
        // arts-light, and the dark one is the one that must be asked for.
        Robolectric.buildActivity(PdpLinearActivity.class, linear).setup();
        assertTrue("the channel's dark logo was not loaded " + images,
                waitFor(main, () -> images.contains("/logo/arts-dark.png")));
    }

    @Test
    public void myTvFromTheMenuAsksASignedOutUserToSignInThenOpensMyTv() throws Exception {
        MainActivity main = openMainScreen();

        Intent signIn = chooseSettingInJs(main, "my_tv");
        // A signed-out user first gets the React startup stack, started for a result.
        assertEquals("StartupStack", signIn.getStringExtra("screen"));
        // Returning RESULT_OK from sign-in makes the main screen go on to My TV.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, null);
        Intent myTv = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTvActivity.class.getName(), myTv.getComponent().getClassName());
        MyTvActivity screen = Robolectric.buildActivity(MyTvActivity.class, myTv).setup().get();
        // My TV must open on its continue-watching tab.
        assertEquals(MyTvTab.ContinueWatching.INSTANCE.getPosition(),
                ((ViewPager) screen.findViewById(R.id.my_tv_view_pager)).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone tall enough to show the first episode below the series' header
    public void aLeavingContentNotificationOpensTheEpisodesSeriesPageListingItsEpisodes() throws Exception {
        MainActivity main = openMainScreen();

        Intent details = notifyLeavingContent(main);
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The episode number is taken from the notification payload, where it is 2.
        assertEquals(2, details.getIntExtra("episodeNumber", -1));
        SeriesDetailsActivity page = Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup().get();
        RecyclerView episodes = page.findViewById(R.id.episode_list);
        assertTrue("no episodes on the series page", waitFor(main, () -> episodes.getAdapter() != null
                && episodes.getAdapter().getItemCount() > 0 && episodes.getVisibility() == View.VISIBLE));
        // The page's first request is for the series, using the notification's seriesEndpoint.
        assertEquals("getContentForPdp /series/coast", requests.get(0));
        ExpandableTextView synopsis = page.findViewById(R.id.expandableContainer);
        assertTrue("JS's synopsis is not shown", waitFor(main, () -> "Life along the coast".contentEquals(synopsis.getText())));
        TextView title = page.findViewById(R.id.txt_toolbar_title);
        assertTrue("JS's title is not shown", waitFor(main, () -> "Coast".contentEquals(title.getText())));
        assertTrue("the episode's row is not shown", waitFor(main, () -> withText(episodes, "Pilot") != null));
        View row = withText(episodes, "Pilot");
        // Climbs to the list's direct child, which is the whole episode row that holds the badges.
        while (row.getParent() != episodes) {
            row = (View) row.getParent();
        }
        // the episode's HD and 5.1 badges show only while an HD-ready device is cast to: here nothing is
        View episodeRow = row;
        assertTrue("the episode's badges show while nothing is cast", waitFor(main, () ->
                episodeRow.findViewById(R.id.hd_badge).getVisibility() == View.GONE
                        && episodeRow.findViewById(R.id.five_dot_one_badge).getVisibility() == View.GONE));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void theSeriesPagesMoreLikeThisButtonShowsTheRecommendationsJsSends() throws Exception {
        MainActivity main = openMainScreen();
        // Opens the same series page as the notification test, from the leaving-content
        // notification.
        SeriesDetailsActivity page = Robolectric.buildActivity(SeriesDetailsActivity.class, notifyLeavingContent(main))
                .setup().get();
        assertTrue("the series page shows no episodes", waitFor(main, () -> withText(page.findViewById(R.id.episode_list), "Pilot") != null));

        // Shows the recommendations that came with the series reply; Harbour is the only one.
        page.findViewById(R.id.btn_more_like_this).performClick();

        View list = page.findViewById(R.id.more_like_this_list);
        assertTrue("the recommendations are not shown", waitFor(main, () -> withText(list, "Harbour") != null));
    }

    /** JS's menu chooses the watch live section of the endpoint; the row of its first channel, once shown. */
    private static View firstChannelRow(MainActivity main, String endpoint, String shown) throws InterruptedException {
        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "watchlive", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", endpoint, "title", "Live", "alias", "watch live")));
        // Waits for position 0 to be bound and for the given text, which changes with the row
        // layout the configuration picks.
        assertTrue("no channels on the watch live tab", waitFor(main, () -> channelList(main) != null
                && channelList(main).findViewHolderForAdapterPosition(0) != null
                && texts(channelList(main)).contains(shown)));
        return channelList(main).findViewHolderForAdapterPosition(0).itemView;
    }

    /** JS tells of an episode leaving soon and the user opens the notification; the screen the main screen starts. */
    private static Intent notifyLeavingContent(MainActivity main) throws InterruptedException {
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        RNLeavingContentModule leaving = instance.getNativeModule(RNLeavingContentModule.class);
        // The payload's result holds one episode of /series/coast, season 1, episode 2.
        runOnNativeQueue(instance, () -> leaving.navigateToPdpFromNotification(JavaOnlyMap.of("result", JavaOnlyArray.of(
                JavaOnlyMap.of("type", "ASSET/EPISODE", "title", "Pilot", "endpoint", "/episode/1",
                        "seriesEndpoint", "/series/coast", "seasonNumber", 1, "episodeNumber", 2)))));
        // Peeking leaves the intent queued, so getNextStartedActivity can still return it below.
        assertTrue(waitFor(main, () -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts a local image host (the logos that JS names are on it); the paths that the app asks it for. */
    private List<String> serveImages() throws java.io.IOException {
        List<String> images = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is recorded; a query string would be dropped.
            images.add(exchange.getRequestURI().getPath());
            // A 404 with length -1 sends no body; the test only needs the request to have been
            // made.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The port is read back from the bound address, because 0 was asked for.
        logoHost = "http://127.0.0.1:" + server.getAddress().getPort();
        return images;
    }

    /** Starts the app and opens the main screen, with JS answering the data requests of the tabs. */
    private MainActivity openMainScreen() throws Exception {
        // JS's configuration names no classification with a watch-from-start title of its own
        AppStart.playJsSide(Map.of("watchLiveFromStartTitleClassifications", Map.of()), (instance, module, method, arguments) -> {
            // Element 0 of the arguments is the handler id for the reply, and element 1 is the
            // request's argument.
            ReadableArray args = (ReadableArray) arguments;
            // Calls to other JS modules are ignored, so requests logs only dispatcher calls.
            if (!"JSDispatcherModule".equals(module)) {
                return;
            }
            requests.add(method + " " + args.getString(1));
            int handlerId = args.getInt(0);
            // Each reply goes back through the dispatcher with the request's handler id, which
            // pairs the two.
            RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
            if ("getWatchLiveForSection".equals(method)) {
                // One channel, Arts with service key 1402. Evening News is on now at progress 0.25
                // and Late Film is next. The logo points at the image server.
                JavaOnlyMap channel = JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                        "channelImageUrlAlt", logoHost + "/logo/arts.png",
                        "now", JavaOnlyMap.of("title", "Evening News", "progress", 0.25, "description", "Headlines of the day",
                                "startTimeString", "18:00", "endTimeString", "18:30", "programmeUuid", "news-1"),
                        "next", JavaOnlyMap.of("title", "Late Film", "description", "A late film",
                                "startTimeString", "18:30", "endTimeString", "20:00"));
                // Delivered on the native modules' queue, like a reply from JS.
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId,
                        JavaOnlyMap.of("result", JavaOnlyArray.of(channel))));
            } else if ("getChannelsForSection".equals(method)) {
                // scheduleUrl is what the TV guide asks for next for this channel.
                JavaOnlyMap channel = JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                        "scheduleUrl", "/schedule/1402", "channelImageUrl", "https://img/arts");
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId,
                        JavaOnlyMap.of("result", JavaOnlyArray.of(channel))));
            } else if ("getTVGuideForChannel".equals(method)) {
                // Two listings: Evening News is on now, and Late Film carries the dark and light
                // logo URLs that the channel page test looks for.
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId, JavaOnlyMap.of("result", JavaOnlyArray.of(
                        JavaOnlyMap.of("title", "Evening News", "isNow", true, "programmeId", "p1", "progress", 0.25),
                        JavaOnlyMap.of("title", "Late Film", "isNow", false, "channelImageUrl", logoHost + "/logo/arts-dark.png",
                                "channelImageUrlAlt", logoHost + "/logo/arts-light.png")))));
            } else if ("getContentForPdp".equals(method)) {
                // The series Coast has one season holding the episode the notification names
                // (season 1, episode 2), plus a long synopsis and one recommendation.
                JavaOnlyMap episode = JavaOnlyMap.of("title", "Pilot", "episodeNumber", 2, "seasonNumber", 1,
                        "identifier", "e2", "endpoint", "/episode/1");
                JavaOnlyMap season = JavaOnlyMap.of("identifier", "s1", "seasonNumber", 1, "title", "Season 1",
                        "episodes", JavaOnlyArray.of(episode));
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId, JavaOnlyMap.of("result",
                        JavaOnlyMap.of("title", "Coast", "seasons", JavaOnlyArray.of(season), "numberOfEpisodes", 1,
                                "synopsisLong", "Life along the coast",
                                "recommendations", JavaOnlyArray.of(JavaOnlyMap.of("title", "Harbour",
                                        "endpoint", "/series/harbour", "type", "CATALOGUE/SERIES"))))));
            } else if ("getCatalogCollections".equals(method)) {
                // the drama collection opens with a short-form clip
                JavaOnlyArray items = args.getString(1).endsWith("Drama") ? JavaOnlyArray.of(
                        JavaOnlyMap.of("title", "Trailer", "endpoint", "/clip/trailer", "type", "ASSET/SHORTFORM"),
                        JavaOnlyMap.of("title", "Coast", "endpoint", "/film/coast", "type", "ASSET/PROGRAMME"))
                        : JavaOnlyArray.of(JavaOnlyMap.of("title", "Alien", "endpoint", "/film/alien", "type", "ASSET/PROGRAMME"),
                        JavaOnlyMap.of("title", "Heat", "endpoint", "/film/heat", "type", "ASSET/PROGRAMME"));
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId, JavaOnlyMap.of("result", items)));
            } else if ("getCatalogCategories".equals(method)) {
                // the box sets' only category is promoted
                JavaOnlyArray categories = "boxsets-collection".equals(args.getString(1))
                        ? JavaOnlyArray.of(JavaOnlyMap.of("endpoint", "/boxsets/Comedy", "title", "Comedy", "identifier", "comedy",
                                "type", "CATALOGUE/COLLECTION", "renderHint", "landscape", "promo", true))
                        : JavaOnlyArray.of(category("Action"), category("Drama"));
                runOnNativeQueue(instance, () -> dispatcher.receivedData(handlerId, JavaOnlyMap.of("result",
                        JavaOnlyMap.of("categories", categories))));
            }
        });
        // The main screen is built from the launcher's next started intent, so it receives that
        // intent's extras.
        Activity launcher = AppStart.startLauncher();
        Intent next = AppStart.nextStarted(launcher);
        assertNotNull("the launcher opened nothing", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static JavaOnlyMap category(String title) {
        // For example, category("Drama") gives endpoint /movies/Drama and identifier drama, and
        // getCatalogCollections is then asked for /movies/Drama.
        return JavaOnlyMap.of("endpoint", "/movies/" + title, "title", title, "identifier", title.toLowerCase(),
                "type", "CATALOGUE/COLLECTION", "renderHint", "landscape");
    }

    /** JS's menu chooses the movies section, whose categories are a collection. */
    private static void chooseMovies() {
        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "movies", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "/movies", "title", "Movies", "alias", "movies",
                        "sectionNavigation", "movies-collection")));
    }

    /** JS's menu chooses a setting; what the main screen then starts for a result. */
    private static Intent chooseSettingInJs(MainActivity main, String identifier) throws InterruptedException {
        // what was started before (the launcher's opening of this screen) is not the menu's doing
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            continue;
        }
        chooseInJs("onSettingItemSelected", JavaOnlyMap.of("identifier", identifier));
        assertTrue(waitFor(main, () -> shadowOf(main).peekNextStartedActivityForResult() != null));
        // getNextStartedActivityForResult returns a wrapper; its intent field is the intent that
        // was started.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Calls the menu module as JS does, on the native modules' queue. */
    private static void chooseInJs(String method, JavaOnlyMap argument) {
        // The instance comes from the current React context, so the JS side must already have
        // started through openMainScreen.
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);
        // The call is only queued; callers wait for its effect with waitFor.
        runOnNativeQueue(instance, () -> {
            if ("onMenuItemSelected".equals(method)) {
                menu.onMenuItemSelected(argument);
            } else {
                menu.onSettingItemSelected(argument);
            }
        });
    }

    /** JS stores the feature toggles with the TV guide on and chooses the sports section; true once its listings show. */
    private static boolean openTvGuide(MainActivity main) throws InterruptedException {
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        // Stored as JSON under featureToggles, as JS would store it, before the menu choice so the
        // sports section opens as the TV guide.
        instance.getNativeModule(RNPreferencesModule.class).setString("{\"tvGuide\":true}", "featureToggles");
        chooseInJs("onMenuItemSelected", JavaOnlyMap.of("alias", "sports", "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", "SPORTS", "title", "Sports", "alias", "watch live")));
        return waitFor(main, () -> texts(guide(main)).containsAll(List.of("Evening News", "Late Film")));
    }

    private static View guide(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tvGuideTag");
        // Null until the guide fragment and its view exist. texts() and withText() treat null as
        // no match.
        return fragment != null ? fragment.getView() : null;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // Climbs until the parent is a RecyclerView; the view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts that the view and its children show. */
    private static List<String> texts(View view) {
        // Collects in depth-first order; a null view or a leaf that is not a TextView adds
        // nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void runOnNativeQueue(CatalystInstance instance, Runnable call) {
        // Native module methods run on this queue when JS calls them, so the test calls them there
        // too.
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(call);
    }

    private static RecyclerView channelList(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("watchLiveTag");
        // Null while the fragment or its view is absent; waitFor conditions check for this before
        // using the list.
        return fragment != null && fragment.getView() != null
                ? fragment.getView().findViewById(R.id.watch_live_recycler_view) : null;
    }

    private static View grid(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("pagingGridTag");
        return fragment != null && fragment.getView() != null ? fragment.getView().findViewById(R.id.grid_view) : null;
    }

    private static TabLayout tabs(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("pagingGridTag");
        return fragment != null && fragment.getView() != null ? fragment.getView().findViewById(R.id.tab_layout) : null;
    }

    /** Lets the main thread run (up to ten seconds) until the condition holds. */
    private static boolean waitFor(MainActivity main, BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper clock 100 ms and checks, then sleeps 100 ms of real time so
        // background threads such as the JS queue and the image server can progress.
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
