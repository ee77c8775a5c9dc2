package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.rnModule.RNDownloadsModule;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * On the started app, JS lists (by content id, and as the downloads screen's entries), plays, pauses, resumes and
 * deletes (one, or all at sign-out) the downloads that the download manager queued (RNDownloads → DownloadManager → the
 * player's download facade, the DRM downloader and the store).
 * The SPS stand-in answers at the SPS host of the start command's configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadsFromJsTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void jsListsAndDeletesAQueuedDownload() throws Exception {
        List<String> recordIds = filmQueuedUntil("COMPLETED", answers());

        RNDownloadsModule downloads = downloads(NowTVApp.getInstance());
        List<Object> ids = answers();
        downloads.getAllContentIds(promise(ids));
        await(ids);
        assertEquals(List.of("film-42"), ((ReadableArray) ids.get(0)).toArrayList());
        // The downloads screen's list: the downloads of the categories that JS's configuration names.
        List<Object> screen = answers();
        downloads.getAllDownloads(promise(screen));
        await(screen);
        ReadableMap listed = (ReadableMap) screen.get(0);
        ReadableMap film = listed.getArray("downloads").getMap(0);
        assertEquals(List.of(1, false, "film-42", "Film", "ASSET/PROGRAMME", "COMPLETED"),
                List.of(listed.getArray("downloads").size(), listed.getBoolean("hasKidsDownloads"), film.getString("contentId"),
                        film.getString("title"), film.getString("type"), film.getString("status")));

        // JS deletes it by its record id.
        List<Object> deleted = answers();
        downloads.deleteDownload(recordIds.get(recordIds.size() - 1), promise(deleted));
        await(deleted);
        List<Object> any = answers();
        downloads.hasDownloads(promise(any));
        await(any);
        assertEquals(List.of(true, false), List.of(deleted.get(0), any.get(0)));
    }

    /** At sign-out JS deletes all downloads: none is left, of any category. */
    @Test
    public void jsDeletesAllDownloadsAtSignOut() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        queueFilm(app);
        queueKidsDownload(app);
        RNDownloadsModule downloads = downloads(app);

        List<Object> deleted = answers();
        downloads.deleteAllDownloads(promise(deleted));
        await(deleted);
        List<Object> any = answers();
        downloads.hasDownloads(promise(any));
        await(any);
        List<Object> ids = answers();
        downloads.getAllContentIds(promise(ids));
        await(ids);

        assertEquals(List.of(true, false, List.of()), List.of(deleted.get(0), any.get(0), ((ReadableArray) ids.get(0)).toArrayList()));
    }

    /** JS deletes the downloads that are not for kids, by the record ids its updates carried: the kids' one is left. */
    @Test
    public void jsDeletesTheDownloadsNotForKids() throws Exception {
        List<String> recordIds = filmQueuedUntil("COMPLETED", answers());
        String film = recordIds.get(recordIds.size() - 1);
        queueKidsDownload(NowTVApp.getInstance());
        RNDownloadsModule downloads = downloads(NowTVApp.getInstance());

        List<Object> deleted = answers();
        downloads.deleteNonKidsDownloads(JavaOnlyArray.of(film), promise(deleted));
        await(deleted);
        List<Object> ids = answers();
        downloads.getAllContentIds(promise(ids));
        await(ids);

        assertEquals(List.of(true, List.of("kids-7")), List.of(deleted.get(0), ((ReadableArray) ids.get(0)).toArrayList()));
    }

    /** On the downloads screen JS plays a download: the screen React is on opens the download's playback. */
    @Test
    public void jsPlaysADownload() throws Exception {
        List<String> recordIds = recordIdsOnJsSide();
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        queueFilm(app);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        RNDownloadsModule downloads = downloads(app);

        List<Object> played = answers();
        downloads.playDownload(recordIds.get(recordIds.size() - 1), 0, promise(played));
        SignedInDownloads.idleUntil(() -> !played.isEmpty());
        ShadowActivity.IntentForResult playback = shadowOf(home.get()).getNextStartedActivityForResult();
        home.pause().stop().destroy();

        assertEquals(List.of(true, PlayBackPreparationActivity.class.getName(), 4242, "film-42", true),
                List.of(played.get(0), playback.intent.getComponent().getClassName(), playback.requestCode,
                        ((VideoMetaData) playback.intent.getParcelableExtra("PARAM_PLAYER")).getContentId(),
                        playback.intent.getBooleanExtra("downloads", false)));
    }

    /** JS cancels a download whose content is still arriving: the fetch ends and JS hears no download is left. */
    @Test
    public void jsCancelsADownloadInProgress() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer origin = streamOrigin(exchange -> {
            exchange.sendResponseHeaders(200, 1 << 20);
            exchange.getResponseBody().write(new byte[8192]);
            exchange.getResponseBody().flush();
            try {
                cancelled.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // The test is over.
            }
            exchange.close();
        });
        try {
            List<String> recordIds = recordIdsOnJsSide();
            AppStart.nextStarted(AppStart.startLauncher());
            NowTVApp app = SignedInDownloads.signIn();
            queueFilm(app);
            RNDownloadsModule downloads = downloads(app);
            List<Object> screen = answers();
            downloads.getAllDownloads(promise(screen));
            await(screen);

            List<Object> cancel = answers();
            downloads.cancelDownload(recordIds.get(recordIds.size() - 1), promise(cancel));
            await(cancel);
            List<Object> any = answers();
            downloads.hasDownloads(promise(any));
            await(any);

            assertEquals(List.of("DOWNLOADING", true, false), List.of(
                    ((ReadableMap) screen.get(0)).getArray("downloads").getMap(0).getString("status"), cancel.get(0), any.get(0)));
        } finally {
            cancelled.countDown();
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /**
     * JS pauses a download whose content is still arriving: JS hears PAUSED, lists it paused at the share it has, and
     * the fetch takes none of the content sent after it; JS resumes it: the rest is asked for from where the pause left
     * it, and JS hears COMPLETED.
     */
    @Test
    public void jsPausesAndResumesADownloadInProgress() throws Exception {
        CountDownLatch paused = new CountDownLatch(1);
        CountDownLatch sentAfterPause = new CountDownLatch(1);
        List<String> ranges = answers();
        HttpServer origin = DownloadFromDetailsPageTest.pausedHalfwayOrigin(ranges, paused, sentAfterPause);
        try {
            List<String> statuses = answers();
            List<String> recordIds = filmQueuedUntil("DOWNLOADING", statuses);
            RNDownloadsModule downloads = downloads(NowTVApp.getInstance());
            String recordId = recordIds.get(recordIds.size() - 1);

            List<Object> pause = answers();
            downloads.pauseDownload(recordId, promise(pause));
            SignedInDownloads.idleUntil(() -> !pause.isEmpty() && "PAUSED".equals(statuses.get(statuses.size() - 1)));
            String heardAfterPause = statuses.get(statuses.size() - 1);
            List<Object> screen = answers();
            downloads.getAllDownloads(promise(screen));
            await(screen);
            ReadableMap listed = ((ReadableMap) screen.get(0)).getArray("downloads").getMap(0);
            paused.countDown();
            sentAfterPause.await(20, TimeUnit.SECONDS);

            List<Object> resume = answers();
            downloads.resumeDownload(recordId, promise(resume));
            SignedInDownloads.idleUntil(() -> !resume.isEmpty() && "COMPLETED".equals(statuses.get(statuses.size() - 1)));

            assertEquals(List.of(true, "PAUSED", "PAUSED", 50, true, List.of("null", "bytes=8192-"), "COMPLETED"),
                    List.of(pause.get(0), heardAfterPause, listed.getString("status"), listed.getInt("progress"), resume.get(0),
                            ranges, statuses.get(statuses.size() - 1)));
        } finally {
            paused.countDown();
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /** A download that failed keeps its error: listed again, it carries the error its failure reported. */
    @Test
    public void aFailedDownloadListedAgainCarriesItsError() throws Exception {
        HttpServer origin = notFoundOrigin();
        try {
            filmQueuedUntil("FAILED", answers());
            List<Object> listed = answers();
            NowTVApp.getInstance().getDownloadsObservable().flatMap(DownloadManager::getDownloadList).take(1).subscribe(listed::add);
            await(listed);

            Throwable error = ((List<DownloadContentInfo>) listed.get(0)).get(0).getError();
            assertEquals(DownloadErrorCode.ERROR_DOWNLOAD_UNKNOWN, ((DownloadException) error).getErrorCode());
        } finally {
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /** A download whose content server answers 404 fails; JS retries it once the content is served, and it completes. */
    @Test
    public void jsRetriesAFailedDownload() throws Exception {
        HttpServer origin = notFoundOrigin();
        try {
            List<String> statuses = answers();
            List<String> recordIds = filmQueuedUntil("FAILED", statuses);
            System.clearProperty("sps.stream.origin");
            RNDownloadsModule downloads = downloads(NowTVApp.getInstance());

            List<Object> retried = answers();
            downloads.retryDownload(recordIds.get(recordIds.size() - 1), promise(retried));
            SignedInDownloads.idleUntil(() -> !retried.isEmpty() && "COMPLETED".equals(statuses.get(statuses.size() - 1)));

            assertEquals(List.of(true, false, "COMPLETED"), List.of(statuses.contains("FAILED"),
                    String.valueOf(retried.get(0)).startsWith("rejected"), statuses.get(statuses.size() - 1)));
        } finally {
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /**
     * On the started app, signed in, a details page queues a film and JS hears it reach the status; returns the record
     * ids of the updates JS heard (their statuses in the list given).
     */
    private List<String> filmQueuedUntil(String status, List<String> statuses) throws Exception {
        List<String> recordIds = recordIdsOnJsSide(statuses);
        AppStart.nextStarted(AppStart.startLauncher());
        queueFilm(SignedInDownloads.signIn());
        SignedInDownloads.idleUntil(() -> statuses.contains(status));
        return recordIds;
    }

    /** A details page queues a film. */
    private void queueFilm(NowTVApp app) throws Exception {
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("film-42").title("Film").category("MOVIES")
                .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
    }

    /** The kids' details page queues a programme. */
    private void queueKidsDownload(NowTVApp app) throws Exception {
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("kids-7").title("Bath time").category("KIDS")
                .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
    }

    static RNDownloadsModule downloads(NowTVApp app) {
        return (RNDownloadsModule) app.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getCatalystInstance().getNativeModule("RNDownloads");
    }

    /** A loopback server of the test's own as the stream origin of the playouts that the SPS stand-in makes. */
    public static HttpServer streamOrigin(HttpHandler content) throws IOException {
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/", content);
        // A held request does not hold the next ones.
        origin.setExecutor(Executors.newCachedThreadPool());
        origin.start();
        System.setProperty("sps.stream.origin", "http://" + origin.getAddress().getAddress().getHostAddress() + ":"
                + origin.getAddress().getPort());
        return origin;
    }

    /** As streamOrigin, for content that is not found (404). */
    public static HttpServer notFoundOrigin() throws IOException {
        return streamOrigin(exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
    }

    /**
     * As streamOrigin, for content of 16384 bytes: each request gets the first half at once and the rest once rest
     * opens.
     */
    public static HttpServer halfHeldOrigin(CountDownLatch rest) throws IOException {
        return streamOrigin(exchange -> {
            exchange.sendResponseHeaders(200, 16384);
            exchange.getResponseBody().write(new byte[8192]);
            exchange.getResponseBody().flush();
            try {
                rest.await(30, TimeUnit.SECONDS);
                exchange.getResponseBody().write(new byte[8192]);
            } catch (InterruptedException ignored) {
                // The test is over.
            }
            exchange.close();
        });
    }

    /** JS keeps the record ids that the download updates carry. */
    private static List<String> recordIdsOnJsSide() {
        return recordIdsOnJsSide(answers());
    }

    /** JS keeps the record ids that the download updates carry, and their statuses. */
    static List<String> recordIdsOnJsSide(List<String> statuses) {
        List<String> recordIds = answers();
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray event = (ReadableArray) arguments;
            if ("RCTDeviceEventEmitter.emit".equals(module + "." + method) && "downloadUpdate".equals(event.getString(0))) {
                recordIds.add(String.valueOf(event.getMap(1).toHashMap().get("downloadId")));
                statuses.add(event.getMap(1).getString("status"));
            }
        });
        return recordIds;
    }

    static <T> List<T> answers() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    static PromiseImpl promise(List<Object> answers) {
        return new PromiseImpl(args -> answers.add(args.length > 0 ? args[0] : null),
                args -> answers.add("rejected: " + (args.length > 0 ? args[0] : null)));
    }

    /** Lets the main thread's clock run on, so that a frame's pending layout does not hold back its posted work. */
    static void await(List<Object> answers) throws InterruptedException {
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
