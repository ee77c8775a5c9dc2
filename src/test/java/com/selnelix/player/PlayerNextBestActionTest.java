package com.selnelix.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.TrackedHits;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.rnModule.RNReduxModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.sps.LocalSpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The player's next-best-action buttons: a button opens its list of what JS sends for the playing
 * programme; choosing an episode plays it, choosing a watchlist item opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class PlayerNextBestActionTest {

    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final TrackedHits tracked = new TrackedHits();
    private LocalSpsServer server;
    private ActivityController<PlayerActivity> screen;
    /** What JS's store holds for each of the player's My TV selectors. */
    private final Map<String, List<Map<String, Object>>> myTv = new HashMap<>(Map.of(
            "selectWatchListAssets", List.of(myTvItem("film-3", "Harbours"), myTvItem("film-4", "Lighthouses")),
            "selectContinueWatchingAssets", List.of(myTvItem("ep-1", "Coast"), myTvItem("film-5", "Estuaries"))));
    /** What JS's page of the playing programme recommends. */
    private List<Map<String, Object>> recommended = List.of();

    @After
    public void tearDown() {
        tracked.uproot();
        if (screen != null) {
            // Paused, so the live list's refresh timer stops and later tests' main looper runs free.
            screen.pause();
        }
        if (server != null) {
            server.stop();
        }
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theMoreEpisodesButtonListsJsEpisodesAndChoosingOnePlaysIt() throws Exception {
        chooseSecond(openListOfTwo(0));
        waitFor(() -> heard.contains("started ep-2"));

        // The playing episode is listed without its play icon; choosing the other plays it.
        assertEquals(List.of("started ep-1", "asked /series/coast ASSET/PROGRAMME", "asked /series/coast CATALOGUE/SERIES",
                "listed [Harbour Lights, Low Tide] [GONE, VISIBLE]", "started ep-2"), heard);
    }

    @Test
    public void theWatchlistButtonListsJsTitlesAndChoosingOneLeavesThePlayerForItsPage() throws Exception {
        RecyclerView list = openListOfTwo(2);
        List<String> titles = titles(list);
        PlayerActivity player = (PlayerActivity) list.getContext();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Harbours", "Lighthouses"), titles);
        // The player closes and the chosen programme's page opens.
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(List.of(true, ProgrammeDetailsActivity.class.getName(), "/movies/film-4"),
                List.of(player.isFinishing(), next.getComponent().getClassName(), next.getStringExtra("endpoint")));
    }

    @Test
    public void theMoreLikeThisButtonListsJsRecommendationsAndChoosingOneLeavesThePlayerForItsPage() throws Exception {
        List<String> pictures = Collections.synchronizedList(new ArrayList<>());
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            pictures.add(path.substring(0, path.lastIndexOf('/')));
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        String origin = "http://127.0.0.1:" + images.getAddress().getPort();
        recommended = List.of(Map.of("title", "Harbours", "contentId", "film-3", "type", "ASSET/PROGRAMME",
                "endpoint", "/movies/film-3", "landscapeUrl", origin + "/harbours.jpg"), Map.of("title", "Lighthouses",
                "contentId", "film-4", "type", "ASSET/PROGRAMME", "endpoint", "/movies/film-4", "landscapeUrl", origin + "/lighthouses.jpg"));
        try {
            RecyclerView list = openListOfTwo(3);
            List<String> titles = titles(list);
            waitFor(() -> pictures.size() == 2);
            PlayerActivity player = (PlayerActivity) list.getContext();
            list.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Each row shows JS's title and its picture, sized to the row.
            assertEquals(List.of("Harbours", "Lighthouses"), titles);
            assertEquals(Set.of("/harbours.jpg", "/lighthouses.jpg"), Set.copyOf(pictures));
            // The player closes and the chosen programme's page opens, titled as JS titles it.
            Intent next = shadowOf(player).getNextStartedActivity();
            assertEquals(List.of(true, ProgrammeDetailsActivity.class.getName(), "/movies/film-4", "Lighthouses"),
                    List.of(player.isFinishing(), next.getComponent().getClassName(), next.getStringExtra("endpoint"),
                            next.getStringExtra("title")));
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void continueWatchingPlaysTheChosenItem() throws Exception {
        chooseSecond(openListOfTwo(1));
        waitFor(() -> heard.size() > 3);

        // The playing programme is listed as being watched; the other item plays on choice.
        assertEquals(List.of("started ep-1", "asked /series/coast ASSET/PROGRAMME", "listed [Coast, Estuaries] [GONE, VISIBLE]",
                "started film-5"), heard);
    }

    @Test
    public void continueWatchingRowsShowTheCertificateInTheirAgeBadge() throws Exception {
        RecyclerView list = openListOfTwo(1);

        assertEquals(List.of("15", "15"), rowTexts(list, R.id.age_rating));
    }

    @Test
    public void continueWatchingShowsTheAvailabilityOfAnItemNotPlaying() throws Exception {
        RecyclerView list = openListOfTwo(1);

        // The playing programme's row says it is being watched; the other shows the availability JS sends.
        assertEquals("5 days left", rowTexts(list, R.id.contextual_subtitle).get(1));
    }

    @Test
    public void anotherButtonReplacesTheOpenListWithItsOwn() throws Exception {
        RecyclerView list = openListOfTwo(0);
        ViewGroup buttons = ((PlayerActivity) list.getContext()).findViewById(R.id.nba_controls_buttons_container);
        buttons.getChildAt(2).performClick();
        waitFor(() -> titles(list).equals(List.of("Harbours", "Lighthouses")));

        // The episodes animate out, then the watchlist loads in their place.
        assertEquals(List.of("Harbours", "Lighthouses"), titles(list));
    }

    @Test
    public void anEmptyWatchlistShowsTheListsEmptyState() throws Exception {
        myTv.put("selectWatchListAssets", List.of());
        RecyclerView list = openList(2);
        View panel = (View) list.getParent();
        View items = panel.findViewById(R.id.next_action_items_view);
        waitFor(() -> items.getVisibility() == View.GONE);

        assertEquals(List.of(0, View.GONE, View.VISIBLE), List.of(list.getChildCount(), items.getVisibility(),
                panel.findViewById(R.id.next_action_no_items_view).getVisibility()));
    }

    private RecyclerView openListOfTwo(int button) throws Exception {
        RecyclerView list = openList(button);
        waitFor(() -> list.getChildCount() == 2);
        // The list has opened under its button.
        waitFor(() -> false);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        return rowTexts(list, R.id.title);
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Notes which rows show their play icon, then chooses the second row. */
    private void chooseSecond(RecyclerView list) {
        heard.add("listed " + titles(list) + " " + playIcons(list));
        list.getChildAt(1).performClick();
    }

    @Test
    public void theChannelsButtonOfALiveChannelListsJsChannelsAndChoosingOnePlaysIt() throws Exception {
        VideoMetaData live = VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.LINEAR_OTT)
                .setAssetId("news-1800")
                .setTitle("Evening News")
                .serviceKey("1402")
                // The live section the channel was chosen from, under the name the model's builder fills it with.
                .setDescription("/live/channels")
                .setColorPalette(ColorPalette.builder().build())
                .classification("12")
                .build();
        PlayerActivity player = play(live);
        player.findViewById(R.id.player_channels_button).performClick();
        RecyclerView list = player.findViewById(R.id.grid);
        waitFor(() -> titles(list).equals(List.of("Evening News", "Late Film")) && playIcons(list).contains("VISIBLE"));
        tracked.plant();
        chooseSecond(list);
        Map<?, ?> click = tracked.await("trackAction LIVE_PLAYER_CHANGE_CHANNEL ");
        waitFor(() -> heard.contains("started film-1930"));

        // JS is asked for the playing channel's live section; the playing channel is marked as watched, the other
        // shows its play icon, and choosing it is tracked as a channel change to its programme, which then plays.
        assertEquals(List.of("asked channels of /live/channels", "listed [Evening News, Late Film] [GONE, VISIBLE]",
                "started film-1930", "hud-channel-selector|player|1|late film|click", "channel 1403", "film-1930"),
                List.of(heard.get(1), heard.get(heard.size() - 2), heard.get(heard.size() - 1), click.get("linkDetails"),
                        click.get("channelName"), click.get("contentID")));
    }

    /** Plays an episode of a series whose page and watchlist JS sends, and opens a next-best-action list by its button. */
    private RecyclerView openList(int button) throws Exception {
        VideoMetaData playing = VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.VOD_OTT)
                .setAssetId("ep-1")
                .setTitle("Coast")
                .channelName("Channel 4")
                // The series page's endpoint, under the name the model's builder fills it with.
                .setAudioTrack("/series/coast")
                .setColorPalette(ColorPalette.builder().build())
                .classification("12")
                .build();
        PlayerActivity player = play(playing);
        // The page JS sends for the playing programme is taken in before a list opens, as a viewer's tap comes later:
        // a list opened while that answer is still on its way can be left with unbound rows.
        waitFor(() -> false);
        ViewGroup buttons = player.findViewById(R.id.nba_controls_buttons_container);
        buttons.getChildAt(button).performClick();
        return player.findViewById(R.id.grid);
    }

    /** Opens the player on a programme, with JS sending its series page, its live channels and the My TV lists. */
    private PlayerActivity play(VideoMetaData playing) throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                heard.add("asked " + args.getString(1) + " " + args.getString(3));
                Map<String, Object> page = "CATALOGUE/SERIES".equals(args.getString(3))
                        ? Map.of("title", "Coast", "seasons", List.of(Map.of("seasonNumber", 1, "title", "Series 1",
                                "episodes", List.of(episode("ep-1", "Harbour Lights"), episode("ep-2", "Low Tide")))))
                        : Map.of("title", "Coast", "recommendations", recommended);
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", page))));
            } else if ("JSReduxModule.subscribe".equals(module + "." + method) && myTv.containsKey(args.getString(1))) {
                RNReduxModule redux = (RNReduxModule) instance.getNativeModule(ModuleNameResolver.resolve(RNReduxModule.class));
                List<Map<String, Object>> items = myTv.get(args.getString(1));
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> redux.onSubscribed(
                        args.getInt(0), Arguments.makeNativeMap(Map.of("subscriptionId", args.getInt(0), "initialState", items))));
            } else if ("JSDispatcherModule.getWatchLiveForSection".equals(module + "." + method)) {
                heard.add("asked channels of " + args.getString(1));
                List<Map<String, Object>> channels = List.of(channel("1402", "news-1800", "Evening News"), channel("1403", "film-1930", "Late Film"));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", channels))));
            } else if ("RCTDeviceEventEmitter.emit".equals(module + "." + method) && "reportStart".equals(args.getString(0))) {
                heard.add("started " + args.getMap(1).getString("assetId"));
            }
        });
        server = new LocalSpsServer();
        Intent intent = PlayerActivityTest.preparedPlayerIntent(server, playing);
        SignedInDownloads.storeFeatureToggles((NowTVApp) RuntimeEnvironment.getApplication(), "{\"playerChannelChanger\":true}");
        screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static Map<String, Object> myTvItem(String contentId, String title) {
        return Map.of("identifier", contentId, "title", title, "type", "ASSET/PROGRAMME", "endpoint", "/movies/" + contentId,
                "isAvailable", true, "channelImageUrlAlt", "https://images.local/channel-4", "certificate", "15",
                "availabilityInfo", "5 days left");
    }

    private static Map<String, Object> channel(String serviceKey, String contentId, String title) {
        return Map.of("serviceKey", serviceKey, "channelName", "Channel " + serviceKey,
                "now", Map.of("programmeId", contentId, "title", title, "timeInfoString", "18:00 - 19:30"),
                "next", Map.of("title", "Weather"));
    }

    private static List<String> playIcons(RecyclerView list) {
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            icons.add(row.getVisibility() == View.VISIBLE && row.findViewById(R.id.play_icon).getVisibility() == View.VISIBLE
                    ? "VISIBLE" : "GONE");
        }
        return icons;
    }

    private static Map<String, Object> episode(String contentId, String title) {
        return Map.of("contentId", contentId, "title", title, "isAvailable", true, "endpoint", "/series/coast/" + contentId, "seasonNumber", 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
