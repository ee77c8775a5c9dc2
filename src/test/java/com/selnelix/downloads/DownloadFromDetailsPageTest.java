package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.TrackedHits;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.downloads.database.realm.DownloadsRealmStore;
import com.selnelix.downloads.database.realm.RealmDownloadDao;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.pdp.SeriesDetailsActivity;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.RNActivity;
import com.sky.vault.cipher.ShadowKeyManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.sky.online.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The download button of a downloadable programme's details page (a film's, a series' episode's) queues the programme
 * for the signed-in user, and the analytics track it as its download start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadFromDetailsPageTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    private final TrackedHits tracker = new TrackedHits();
    private ActivityController<MainActivity> homeScreen;
    private ActivityController<ProgrammeDetailsActivity> pageScreen;
    private ActivityController<SeriesDetailsActivity> seriesScreen;
    private List<String> updates;

    @After
    public void tearDown() {
        tracker.uproot();
    }

    @Test
    public void theDownloadButtonQueuesTheProgramme() throws Exception {
        List<String> updates = playFilmOnJsSide();
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        SignedInDownloads.signIn();
        openFilmPage(main);

        tracker.plant();
        pageScreen.get().findViewById(R.id.icon_download_progress).performClick();
        idleUntil(() -> updates.contains("COMPLETED"));
        Map<?, ?> start = tracker.await("trackAction DOWNLOAD_START ");
        DownloadItem2 stored = new RealmDownloadDao(new DownloadsRealmStore()).findByContentId("film-42");
        closeScreens();

        assertTrue(updates.toString(), updates.contains("COMPLETED"));
        assertNotNull(stored);
        assertEquals(start.toString(), List.of("downloads|details||film|click", "film||", "download|start|"),
                List.of(start.get("linkDetails"), start.get("videoTitle"), start.get("downloadFeature")));
    }

    /**
     * A film downloaded from its page is on JS's downloads list, under the classification JS gave it (the one its
     * configuration lists), with its final progress.
     */
    @Test
    public void aFilmDownloadedFromItsPageIsOnJsDownloadsList() throws Exception {
        openFilmPageSignedIn();
        pageScreen.get().findViewById(R.id.icon_download_progress).performClick();
        idleUntil(() -> updates.contains("COMPLETED"));
        List<Object> screen = DownloadsFromJsTest.answers();
        DownloadsFromJsTest.downloads(NowTVApp.getInstance()).getAllDownloads(DownloadsFromJsTest.promise(screen));
        DownloadsFromJsTest.await(screen);
        closeScreens();

        ReadableArray listed = ((ReadableMap) screen.get(0)).getArray("downloads");
        assertEquals(List.of(1, "film-42", "MOVIES", 100), List.of(listed.size(), listed.getMap(0).getString("contentId"),
                listed.getMap(0).getString("classification"), listed.getMap(0).getInt("progress")));
    }

    /** Signed out, the download button asks the user to sign in first; signed in, the programme is queued. */
    @Test
    public void signedOutTheDownloadButtonQueuesTheProgrammeOnceSignedIn() throws Exception {
        List<String> updates = playFilmOnJsSide();
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        SignedInDownloads.storeFeatureToggles(NowTVApp.getInstance(), "{\"downloads\":true}");
        openFilmPage(main);

        pageScreen.get().findViewById(R.id.icon_download_progress).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(pageScreen.get()).getNextStartedActivityForResult();
        List<String> beforeSignIn = new ArrayList<>(updates);
        SignedInDownloads.signIn();
        shadowOf(pageScreen.get()).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        idleUntil(() -> updates.contains("COMPLETED"));
        DownloadItem2 stored = new RealmDownloadDao(new DownloadsRealmStore()).findByContentId("film-42");
        closeScreens();

        assertEquals(List.of(RNActivity.class.getName(), 13), List.of(signIn.intent.getComponent().getClassName(), signIn.requestCode));
        assertEquals(List.of(), beforeSignIn);
        assertTrue(updates.toString(), updates.contains("COMPLETED"));
        assertNotNull(stored);
    }

    /**
     * While the film's content arrives, the download button shows the downloading animation, its progress bar running
     * to the download's progress (half the content: half its progress segment); once the rest has arrived, the button
     * shows the film downloaded.
     */
    @Test
    public void theDownloadButtonShowsTheProgressUntilTheDownloadCompletes() throws Exception {
        CountDownLatch half = new CountDownLatch(1);
        CountDownLatch rest = new CountDownLatch(1);
        HttpServer origin = DownloadsFromJsTest.streamOrigin(exchange -> {
            exchange.sendResponseHeaders(200, 16384);
            exchange.getResponseBody().flush();
            try {
                for (CountDownLatch next : List.of(half, rest)) {
                    next.await(20, TimeUnit.SECONDS);
                    exchange.getResponseBody().write(new byte[8192]);
                    exchange.getResponseBody().flush();
                }
            } catch (InterruptedException ignored) {
                // The test is over.
            }
            exchange.close();
        });
        try {
            LottieAnimationView icon = openFilmPageSignedIn();

            pageScreen.get().findViewById(R.id.icon_download_progress).performClick();
            idleUntil(() -> shows(icon, "ic_Downloading_My_Downloads"));
            half.countDown();
            idleUntil(() -> Math.abs(progressBarEnd(icon) - 50) < 2);
            List<Object> arriving = List.of(shows(icon, "ic_Downloading_My_Downloads"), Math.round(progressBarEnd(icon)));
            rest.countDown();
            idleUntil(() -> shows(icon, "ic_Downloaded_PDP"));
            boolean downloaded = shows(icon, "ic_Downloaded_PDP");
            closeScreens();

            assertEquals(updates.toString(), List.of(true, 51, true), List.of(arriving.get(0), arriving.get(1), downloaded));
        } finally {
            half.countDown();
            rest.countDown();
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /**
     * A tap on the download button of a film downloading pauses it: the button shows it paused and its fetch stops
     * (bytes sent after the pause are asked for again); a second tap resumes it: the rest is fetched from where the
     * fetch stopped and the button shows the film downloaded.
     */
    @Test
    public void theDownloadButtonPausesAndResumesTheDownload() throws Exception {
        CountDownLatch paused = new CountDownLatch(1);
        CountDownLatch sentAfterPause = new CountDownLatch(1);
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        HttpServer origin = pausedHalfwayOrigin(ranges, paused, sentAfterPause);
        try {
            LottieAnimationView icon = openFilmPageSignedIn();
            View button = pageScreen.get().findViewById(R.id.icon_download_progress);

            button.performClick();
            idleUntil(() -> shows(icon, "ic_Downloading_My_Downloads") && Math.abs(progressBarEnd(icon) - 50) < 2);
            boolean downloading = shows(icon, "ic_Downloading_My_Downloads");
            button.performClick();
            idleUntil(() -> shows(icon, "ic_Paused_PDP"));
            boolean pausedShown = shows(icon, "ic_Paused_PDP");
            paused.countDown();
            sentAfterPause.await(20, TimeUnit.SECONDS);
            button.performClick();
            idleUntil(() -> shows(icon, "ic_Downloaded_PDP"));
            boolean downloaded = shows(icon, "ic_Downloaded_PDP");
            closeScreens();

            assertEquals(updates.toString(), List.of(true, true, List.of("null", "bytes=8192-"), true),
                    List.of(downloading, pausedShown, ranges, downloaded));
        } finally {
            paused.countDown();
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /**
     * The content server of a download paused halfway: it sends half of the content's 16384 bytes and holds the rest
     * until paused opens, then sends 4096 bytes more (which a paused fetch does not take); a request for a range gets
     * the second half. Each request's Range header goes to ranges; sentAfterPause opens once a request is answered.
     */
    static HttpServer pausedHalfwayOrigin(List<String> ranges, CountDownLatch paused, CountDownLatch sentAfterPause)
            throws IOException {
        return DownloadsFromJsTest.streamOrigin(exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            try {
                if (range == null) {
                    exchange.sendResponseHeaders(200, 16384);
                    exchange.getResponseBody().write(new byte[8192]);
                    exchange.getResponseBody().flush();
                    paused.await(20, TimeUnit.SECONDS);
                    exchange.getResponseBody().write(new byte[4096]);
                    exchange.getResponseBody().flush();
                } else {
                    exchange.sendResponseHeaders(206, 8192);
                    exchange.getResponseBody().write(new byte[8192]);
                }
            } catch (InterruptedException | IOException ignored) {
                // The test is over, or the paused fetch has let the connection go.
            } finally {
                sentAfterPause.countDown();
                exchange.close();
            }
        });
    }

    /** JS answers with the film, the user signs in and opens its details page; returns its download icon's animation. */
    private LottieAnimationView openFilmPageSignedIn() throws Exception {
        updates = playFilmOnJsSide();
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        SignedInDownloads.signIn();
        openFilmPage(main);
        return pageScreen.get().findViewById(R.id.id_download_progress_lottie_view);
    }

    /** Whether the download button shows this animation of the app's assets. */
    private static boolean shows(LottieAnimationView icon, String animation) {
        return icon.getComposition() != null && icon.getComposition()
                == LottieCompositionFactory.fromAssetSync(icon.getContext(), "lottie/" + animation + ".json").getValue();
    }

    /**
     * Where the downloading animation's progress bar runs to, in percent of its progress segment (0.27 to 1.90 of the
     * animation's 2.20; the animation ends on a whole frame and its last 0.99).
     */
    private static float progressBarEnd(LottieAnimationView icon) {
        return (icon.getMaxFrame() / icon.getComposition().getEndFrame() * 2.2f - 0.27f) / 1.63f * 100;
    }

    /** JS answers the details page's request with a downloadable film; returns the download states JS is sent. */
    private List<String> playFilmOnJsSide() {
        List<String> updates = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("RCTDeviceEventEmitter.emit".equals(module + "." + method) && "downloadUpdate".equals(args.getString(0))) {
                updates.add(args.getMap(1).getString("status"));
            }
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                Map<String, Object> film = Map.of("title", "Film", "director", "Ann Lee", "contentId", "film-42",
                        "classification", "MOVIES", "downloadable", true, "portraitUrl", sps.url() + "/poster.jpg",
                        "landscapeUrl", sps.url() + "/hero.jpg");
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", film))));
            }
        });
        return updates;
    }

    /** The home screen opens the film's details page, which shows the film JS sent. */
    private void openFilmPage(Intent main) throws InterruptedException {
        homeScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity home = homeScreen.get();
        ColorPalette palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3)
                .setQuaternaryColor(4).build();
        NowTVApp.getInstance().getActionProvider().provideActions().perform(CatalogItem.builder().setType(ContentType.TYPE_ASSET_PROGRAMME)
                .setTitle("Film").setEndpoint("/programme/42").setColorPalette(palette).build(), home);
        Intent details = shadowOf(home).getNextStartedActivity();
        homeScreen.pause(); // as on a device, the home screen pauses when the details page comes up
        pageScreen = Robolectric.buildActivity(ProgrammeDetailsActivity.class, details).setup();
        TextView directors = pageScreen.get().findViewById(R.id.txt_director_list);
        idleUntil(() -> "Ann Lee".contentEquals(directors.getText()));
    }

    /**
     * The screens close, as they do when the app's process ends: left resumed, they would go on showing this app's
     * in-app message, whose layout request (its frame never comes) holds back the main thread's messages of later tests.
     */
    private void closeScreens() {
        pageScreen.pause().stop().destroy();
        homeScreen.stop().destroy();
    }

    /**
     * On the series page, a downloadable episode's download icon queues the episode, the analytics track it as the
     * episode's download start, and the page asks JS for the parental control settings; an episode JS marks as not
     * downloadable shows no icon.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void anEpisodesDownloadButtonQueuesTheEpisode() throws Exception {
        List<String> calls = playSeriesOnJsSide();
        RecyclerView episodes = openSeriesPageSignedIn();
        View download = icon(episodes, "Pilot");
        List<Integer> icons = List.of(download.getVisibility(), icon(episodes, "Storm").getVisibility());
        tracker.plant();

        download.performClick();
        idleUntil(() -> calls.toString().contains("COMPLETED"));
        Map<?, ?> start = tracker.await("trackAction DOWNLOAD_START ");
        DownloadItem2 stored = new RealmDownloadDao(new DownloadsRealmStore()).findByContentId("ep-1");
        closeSeriesScreens();

        // The download keeps the episode's landscape picture and its season.
        assertEquals(List.of(sps.url() + "/hero.jpg", 1), List.of(stored.getImageUrl(), stored.getSeasonNumber()));
        assertEquals(List.of(View.VISIBLE, View.INVISIBLE), icons);
        assertTrue(calls.toString(), calls.toString().contains("status=COMPLETED"));
        assertTrue(calls.toString(), calls.contains("JSDispatcherModule.fetchParentalControl"));
        assertEquals(start.toString(),
                List.of("downloads|details||pilot|click", "coast:season1:episode1", "download|start|", "ep-1"),
                List.of(start.get("linkDetails"), start.get("videoTitle"), start.get("downloadFeature"), start.get("contentID")));
    }

    /** Signed out, an episode's download icon asks the user to sign in first; signed in, the episode is queued. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void signedOutAnEpisodesDownloadButtonQueuesTheEpisodeOnceSignedIn() throws Exception {
        List<String> calls = playSeriesOnJsSide(
                Map.of("providerSeriesId", "coast-1", "classification", "entertainment", "channelName", "Arts"));
        RecyclerView episodes = openSeriesPage(false);

        icon(episodes, "Pilot").performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(seriesScreen.get()).getNextStartedActivityForResult();
        boolean queuedBeforeSignIn = calls.toString().contains("downloadUpdate");
        SignedInDownloads.signIn();
        shadowOf(seriesScreen.get()).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        idleUntil(() -> calls.toString().contains("COMPLETED"));
        closeSeriesScreens();

        assertEquals(List.of(RNActivity.class.getName(), 13, false),
                List.of(signIn.intent.getComponent().getClassName(), signIn.requestCode, queuedBeforeSignIn));
        assertTrue(calls.toString(), calls.toString().contains("status=COMPLETED"));
    }

    /**
     * On the series page, an episode whose download fails (its content server answers 404) shows failed on its row's
     * download icon; a tap on the icon queues the episode again, and once the content is served the row shows it
     * downloaded.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aFailedEpisodesDownloadButtonRetriesTheDownload() throws Exception {
        List<CountDownLatch> answers = List.of(new CountDownLatch(1), new CountDownLatch(1));
        HttpServer origin = heldOrigin(answers, Collections.synchronizedList(new ArrayList<>()));
        try {
            playSeriesOnJsSide();
            RecyclerView episodes = openSeriesPageSignedIn();
            icon(episodes, "Pilot").performClick();
            idleUntil(() -> shows(animation(episodes, "Pilot"), "ic_Downloading_My_Downloads"));
            answers.get(0).countDown();
            idleUntil(() -> shows(animation(episodes, "Pilot"), "ic_Failed_PDP"));
            boolean failed = shows(animation(episodes, "Pilot"), "ic_Failed_PDP");

            icon(episodes, "Pilot").performClick();
            idleUntil(() -> shows(animation(episodes, "Pilot"), "ic_Downloading_My_Downloads"));
            answers.get(1).countDown();
            idleUntil(() -> shows(animation(episodes, "Pilot"), "ic_Downloaded_PDP"));
            boolean downloaded = shows(animation(episodes, "Pilot"), "ic_Downloaded_PDP");
            closeSeriesScreens();

            assertEquals(List.of(true, true), List.of(failed, downloaded));
        } finally {
            answers.forEach(CountDownLatch::countDown);
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /**
     * JS answers the series page's request with a series of two episodes, a downloadable one and one that is not;
     * returns the calls to JS (its events with their arguments).
     */
    private List<String> playSeriesOnJsSide() {
        return playSeriesOnJsSide(Map.of());
    }

    /** As above, the series carrying these further details. */
    private List<String> playSeriesOnJsSide(Map<String, String> details) {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            calls.add(module + "." + method + ("RCTDeviceEventEmitter".equals(module) ? " " + args.toArrayList() : ""));
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                JavaOnlyMap episode = JavaOnlyMap.of("title", "Pilot", "episodeNumber", 1, "seasonNumber", 1,
                        "identifier", "e1", "endpoint", "/episode/1", "contentId", "ep-1", "downloadable", true,
                        "seriesName", "Coast", "landscapeUrl", sps.url() + "/hero.jpg");
                JavaOnlyMap notDownloadable = JavaOnlyMap.of("title", "Storm", "episodeNumber", 2, "seasonNumber", 1,
                        "identifier", "e2", "endpoint", "/episode/2", "contentId", "ep-2", "downloadable", false,
                        "seriesName", "Coast", "landscapeUrl", sps.url() + "/hero.jpg");
                JavaOnlyMap season = JavaOnlyMap.of("identifier", "s1", "seasonNumber", 1, "title", "Season 1",
                        "episodes", JavaOnlyArray.of(episode, notDownloadable));
                JavaOnlyMap series = JavaOnlyMap.of("title", "Coast", "seasons", JavaOnlyArray.of(season),
                        "numberOfEpisodes", 2, "portraitUrl", sps.url() + "/poster.jpg");
                details.forEach(series::putString);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), JavaOnlyMap.of("result", series)));
            }
        });
        return calls;
    }

    /**
     * The user signs in with episode downloads on, and the home screen opens the series page, which lists the
     * episodes JS sent; returns the episode list.
     */
    private RecyclerView openSeriesPageSignedIn() throws Exception {
        return openSeriesPage(true);
    }

    private RecyclerView openSeriesPage(boolean signedIn) throws Exception {
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = signedIn ? SignedInDownloads.signIn() : NowTVApp.getInstance();
        SignedInDownloads.storeFeatureToggles(app, "{\"downloads\":{\"other\":true}}");
        homeScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        app.getActionProvider().provideActions().perform(CatalogItem.builder().setType(ContentType.TYPE_CATALOGUE_SERIES)
                .setTitle("Coast").setEndpoint("/series/coast").setColorPalette(ColorPalette.builder().setPrimaryColor(1)
                        .setSecondaryColor(2).setTertiaryColor(3).setQuaternaryColor(4).build()).build(), homeScreen.get());
        Intent details = shadowOf(homeScreen.get()).getNextStartedActivity();
        homeScreen.pause();
        seriesScreen = Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup();
        RecyclerView episodes = seriesScreen.get().findViewById(R.id.episode_list);
        idleUntil(() -> episodes.findViewById(R.id.txt_episode_title) != null);
        return episodes;
    }

    private void closeSeriesScreens() {
        seriesScreen.pause().stop().destroy();
        homeScreen.stop().destroy();
    }

    /** The download animation of the episode row with this title. */
    private static LottieAnimationView animation(RecyclerView episodes, String title) {
        return ((View) icon(episodes, title).getParent()).findViewById(R.id.id_download_progress_lottie_view);
    }

    /** The download icon of the episode row with this title. */
    private static View icon(RecyclerView episodes, String title) {
        for (int i = 0; i < episodes.getChildCount(); i++) {
            View row = episodes.getChildAt(i);
            TextView name = row.findViewById(R.id.txt_episode_title);
            if (name != null && title.contentEquals(name.getText())) {
                return row.findViewById(R.id.downloads_ents_icon_progress_wrapper);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Lets the main thread's clock and the app's background work run on, for up to ten seconds, until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * A download whose content server answers 404 fails and its button shows so; a tap on it queues the film again,
     * and once the content is served the button shows the film downloaded. The server answers each request once the
     * button shows the download under way, as a server answers after the time a request takes: the page's button
     * and its download updates are not made for a state that changes again within milliseconds.
     */
    @Test
    public void aFailedDownloadsButtonRetriesTheDownload() throws Exception {
        List<CountDownLatch> answers = List.of(new CountDownLatch(1), new CountDownLatch(1));
        List<HttpExchange> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer origin = heldOrigin(answers, requests);
        try {
            LottieAnimationView icon = openFilmPageSignedIn();
            View button = pageScreen.get().findViewById(R.id.icon_download_progress);
            button.performClick();
            idleUntil(() -> shows(icon, "ic_Downloading_My_Downloads"));
            answers.get(0).countDown();
            idleUntil(() -> shows(icon, "ic_Failed_PDP"));
            boolean failed = shows(icon, "ic_Failed_PDP");

            button.performClick();
            idleUntil(() -> shows(icon, "ic_Downloading_My_Downloads"));
            answers.get(1).countDown();
            idleUntil(() -> shows(icon, "ic_Downloaded_PDP"));
            boolean downloaded = shows(icon, "ic_Downloaded_PDP");
            closeScreens();

            assertEquals(updates.toString(), List.of(true, true, 2), List.of(failed, downloaded, requests.size()));
        } finally {
            answers.forEach(CountDownLatch::countDown);
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /**
     * A stream origin that answers the first request 404 once the first answer opens, and each later one with the
     * content once the second opens; the requests are kept in requests.
     */
    private static HttpServer heldOrigin(List<CountDownLatch> answers, List<HttpExchange> requests) throws IOException {
        return DownloadsFromJsTest.streamOrigin(exchange -> {
            requests.add(exchange);
            boolean first = requests.indexOf(exchange) == 0;
            try {
                answers.get(first ? 0 : 1).await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // The test is over.
            }
            exchange.sendResponseHeaders(first ? 404 : 200, first ? -1 : 8192);
            if (!first) {
                exchange.getResponseBody().write(new byte[8192]);
            }
            exchange.close();
        });
    }
}
