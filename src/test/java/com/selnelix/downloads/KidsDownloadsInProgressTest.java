/*
 * Drives the kids downloads screen against a loopback HTTP server that serves the download's
 * content, with each test shaping the download through what that server sends. Each test starts
 * and signs in the app, queues one kids download (directly or from a rail tile), opens
 * KidsMyDownloadsActivity and waits until its list has one row. The half-sending handler holds the
 * second half on the rest latch until the test counts it down, and tearDown counts it down too so
 * no server thread stays blocked. A row's state is read from which Lottie animation its download
 * icon shows, how far that animation runs, and whether its play icon is visible. Pause tracking is
 * read from a TrackedHits that is planted just before the tap.
 */
package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.TrackedHits;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.error.ErrorAction;
import com.selnelix.notifications.download.DownloadsNotificationCancelService;
import com.selnelix.notifications.download.DownloadsNotificationProgressService;
import com.selnelix.services.ReactModules;
import com.selnelix.view.activity.KidsDetailsActivityTest;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.vault.cipher.ShadowKeyManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.sky.online.R;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * On the kids downloads screen, a kids download whose content is still arriving: its row shows how far it has come
 * and, once the rest arrives, that it is complete (playable, with its time left) while the screen announces it; a tap
 * pauses it and the next tap fetches the rest; cancelled from its notification, it leaves the list. A download whose
 * content can't be had shows it failed, and a tap offers to try again, which downloads it anew. A download started from
 * a kids rail tile completes, and its pause is tracked with the tile's channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsDownloadsInProgressTest {

    /**
     * Signs in and queues downloads for each test; its url() is the base of the queued downloads'
     * artwork URLs.
     */
    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    /** Lets the content server send the rest of the content. */
    private final CountDownLatch rest = new CountDownLatch(1);
    /**
     * Records tracked actions between plant() and uproot(), the second of which runs in tearDown.
     */
    private final TrackedHits tracker = new TrackedHits();
    private HttpServer origin;
    private ActivityController<KidsMyDownloadsActivity> screen;
    private RecyclerView list;
    private NowTVApp app;

    @After
    public void tearDown() {
        // Releases any handler still waiting in sendHalf, which would otherwise hold its exchange
        // for up to 20 seconds.
        rest.countDown();
        tracker.uproot();
        if (screen != null) {
            // Takes the activity through its closing lifecycle so its work stops before the next
            // test.
            screen.pause().stop().destroy();
        }
        if (origin != null) {
            origin.stop(0);
        }
        // Cleared so a later test does not pick up this test's stream origin setting.
        System.clearProperty("sps.stream.origin");
    }

    @Test
    public void aKidsDownloadShowsItsProgressThenCompletesOnItsRowWithAMessage() throws Exception {
        // The first 8192 bytes arrive at once; after rest is counted down the other 8192 follow,
        // making up the 16384 that sendHalf declares.
        serveContent(exchange -> {
            sendHalf(exchange);
            exchange.getResponseBody().write(new byte[8192]);
            exchange.close();
        });
        openWithOneKidsDownload();
        SignedInDownloads.idleUntil(() -> shows("ic_Downloading_My_Downloads"));
        boolean downloading = shows("ic_Downloading_My_Downloads");
        // Half the content is in: the icon's ring runs to half way along its downloading segment (0.27 to 1.90 of 2.20).
        SignedInDownloads.idleUntil(() -> Math.abs(ringEnd() - 0.49f) < 0.02f);
        float ring = ringEnd();
        // Read while the download is still arriving; the play icon is expected to be GONE then.
        int playWhileDownloading = row().findViewById(R.id.playIcon).getVisibility();

        // Lets the held handler write the second half, so the download can complete.
        rest.countDown();
        SignedInDownloads.idleUntil(() -> row().findViewById(R.id.playIcon).getVisibility() == View.VISIBLE);
        TextView message = screen.get().findViewById(R.id.notification_popup).findViewById(R.id.message);
        // The screen polls the announcements every few seconds (on the clock, not the main thread's).
        for (int i = 0; i < 3 && message.getText().length() == 0; i++) {
            // Up to three waits in all, giving the clock-driven poll time to fill the message.
            SignedInDownloads.idleUntil(() -> message.getText().length() > 0);
        }

        assertEquals(List.of(true, View.GONE), List.of(downloading, playWhileDownloading));
        assertEquals(0.49f, ring, 0.02f);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(row().findViewById(R.id.playIcon).getVisibility(),
                row().findViewById(R.id.kids_downloads_item_remaining_days).getVisibility()));
        assertEquals("Ducks S1 E7 is ready to watch", message.getText().toString());
    }

    @Test
    public void tappingADownloadingRowPausesItAndTappingAgainFetchesTheRestToTheEnd() throws Exception {
        // Kept in a CopyOnWriteArrayList because the server's handler threads append to it while
        // the test thread reads it.
        List<String> ranges = new CopyOnWriteArrayList<>();
        serveContent(exchange -> {
            // The first request carries no Range header; the resume after a pause asks for the
            // bytes still missing.
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            if (range == null) {
                sendHalf(exchange);
            } else {
                // A 206 reply carrying the last 8192 of 16384 bytes, exactly what is left after
                // sendHalf sent the first 8192.
                exchange.getResponseHeaders().add("Content-Range", "bytes 8192-16383/16384");
                exchange.sendResponseHeaders(206, 8192);
                exchange.getResponseBody().write(new byte[8192]);
            }
            exchange.close();
        });
        openWithOneKidsDownload();
        SignedInDownloads.idleUntil(() -> shows("ic_Downloading_My_Downloads"));

        // The first tap is expected to pause the download while the server holds the second half.
        row().performClick();
        SignedInDownloads.idleUntil(() -> shows("ic_Paused_PDP"));
        boolean paused = shows("ic_Paused_PDP");
        // The second tap resumes it, and the ranged request is answered at once with the rest.
        row().performClick();
        SignedInDownloads.idleUntil(() -> row().findViewById(R.id.playIcon).getVisibility() == View.VISIBLE);

        assertEquals(List.of(true, View.VISIBLE), List.of(paused, row().findViewById(R.id.playIcon).getVisibility()));
        // String.valueOf(null) records the first request as "null", so this checks there were
        // exactly two requests: the whole file, then a resume from byte 8192.
        assertEquals(List.of("null", "bytes=8192-"), ranges);
    }

    @Test
    public void tappingAFailedRowOffersToTryAgainAndTheNewAttemptCompletes() throws Exception {
        AtomicBoolean served = new AtomicBoolean();
        serveContent(exchange -> {
            // Until served is set, each request gets 404 with length -1, meaning no body;
            // afterwards it gets 200 and 8192 bytes.
            exchange.sendResponseHeaders(served.get() ? 200 : 404, served.get() ? 8192 : -1);
            if (served.get()) {
                exchange.getResponseBody().write(new byte[8192]);
            }
            exchange.close();
        });
        openWithOneKidsDownload();
        SignedInDownloads.idleUntil(() -> shows("ic_Failed_PDP"));
        boolean failed = shows("ic_Failed_PDP");

        row().performClick();
        AlertDialog offer = shownDialog();
        // Set only after the failure is shown and the dialog is open, so just the new attempt is
        // served.
        served.set(true);
        String title = ((TextView) offer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        String tryAgain = offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString();
        // The negative button carries the try-again action, which starts the download anew.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SignedInDownloads.idleUntil(() -> row().findViewById(R.id.playIcon).getVisibility() == View.VISIBLE);

        assertEquals(true, failed);
        assertEquals(List.of(ReactModules.getLocaliser().getLabel(screen.get().getResources(), R.array.download_sps_error_title_generic),
                ErrorAction.ACTION_TRY_AGAIN_DOWNLOAD.getText(screen.get().getResources())), List.of(title, tryAgain));
        assertEquals(View.VISIBLE, row().findViewById(R.id.playIcon).getVisibility());
    }

    @Test
    public void cancellingTheDownloadFromItsNotificationTakesItOffTheList() throws Exception {
        serveContent(exchange -> {
            sendHalf(exchange);
            exchange.close();
        });
        openWithOneKidsDownload();
        SignedInDownloads.idleUntil(() -> shows("ic_Downloading_My_Downloads"));
        // The screen loads its list once more a second after it starts: the cancel comes after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Waits until the list has finished reloading before the cancel is sent.
        SignedInDownloads.idleUntil(() -> screen.get().findViewById(R.id.loading_spinner).getVisibility() == View.GONE);
        Intent progress = null;
        // Drains every started service and keeps the last DownloadsNotificationProgressService
        // intent among them.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (DownloadsNotificationProgressService.class.getName().equals(started.getComponent().getClassName())) {
                progress = started;
            }
        }
        // Running that service yields the foreground notification it posts; its first action is
        // the cancel.
        Notification shown = shadowOf(Robolectric.buildService(DownloadsNotificationProgressService.class, progress).create()
                .startCommand(0, 1).get()).getLastForegroundNotification();
        // The action's PendingIntent keeps its intent, which is handed straight to the cancel
        // service.
        Intent cancel = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildIntentService(DownloadsNotificationCancelService.class, cancel).create().handleIntent();
        TextView empty = screen.get().findViewById(R.id.my_downloads_empty_title);
        SignedInDownloads.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // With the one download cancelled, the adapter holds no rows and the empty-list title
        // shows.
        assertEquals(List.of(0, View.VISIBLE), List.of(list.getAdapter().getItemCount(), empty.getVisibility()));
        assertEquals(ReactModules.getLocaliser().getLabel(screen.get().getResources(), R.array.kids_my_downloads_empty_title),
                empty.getText().toString());
    }

    @Test
    public void aDownloadFromAKidsRailTileCompletesOnItsRow() throws Exception {
        serveContent(exchange -> {
            exchange.sendResponseHeaders(200, 8192);
            exchange.getResponseBody().write(new byte[8192]);
            exchange.close();
        });
        openWithOneKidsDownload(true);
        // The server sends all 8192 bytes at once, so the download completes with no latch
        // involved.
        SignedInDownloads.idleUntil(() -> row().findViewById(R.id.playIcon).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, row().findViewById(R.id.playIcon).getVisibility());
    }

    @Test
    public void pausingADownloadFromAKidsRailTileIsTrackedWithItsChannel() throws Exception {
        serveContent(exchange -> {
            sendHalf(exchange);
            exchange.close();
        });
        openWithOneKidsDownload(true);
        SignedInDownloads.idleUntil(() -> shows("ic_Downloading_My_Downloads"));

        // Tracking starts only now, so the awaited pause hit is the one that follows this tap.
        tracker.plant();
        row().performClick();
        // Waits for the hit recorded under the key "trackAction DOWNLOAD_PAUSE ".
        Map<?, ?> pause = tracker.await("trackAction DOWNLOAD_PAUSE ");

        // The channel and content id come from the download that the rail tile helper starts.
        assertEquals(List.of("tiny pop", "kids-7"), List.of(pause.get("channelName"), pause.get("contentID")));
    }

    @Test
    public void pausingAKidsDownloadWithNoChannelIsTracked() throws Exception {
        serveContent(exchange -> {
            sendHalf(exchange);
            exchange.close();
        });
        AppStart.nextStarted(AppStart.startLauncher());
        app = SignedInDownloads.signIn();
        // The metadata sets no channelName, unlike openWithOneKidsDownload, which is why the
        // tracked channel is expected empty.
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("kids-8").title("Bath time")
                .seriesTitle("Ducks").seasonNumber(1).episodeNumber(8).category("KIDS")
                .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
        screen = Robolectric.buildActivity(KidsMyDownloadsActivity.class, KidsMyDownloadsActivity.createIntent(app)).setup();
        list = screen.get().findViewById(R.id.list);
        SignedInDownloads.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        SignedInDownloads.idleUntil(() -> shows("ic_Downloading_My_Downloads"));

        tracker.plant();
        row().performClick();
        Map<?, ?> pause = tracker.await("trackAction DOWNLOAD_PAUSE ");

        // A download queued with no channel is tracked with an empty channelName, not with a
        // missing key.
        assertEquals(List.of("", "kids-8"), List.of(pause.get("channelName"), pause.get("contentID")));
    }

    private AlertDialog shownDialog() {
        // The dialog fragment is added through a pending transaction, so it has to run before
        // findFragmentByTag can find it.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
    }

    /** The test's own loopback server as the stream origin of the download playouts that the SPS stand-in makes. */
    private void serveContent(HttpHandler content) throws IOException {
        // Keeps the server so that tearDown can stop it.
        origin = DownloadsFromJsTest.streamOrigin(content);
    }

    /** Sends the first half of the content and holds the rest until the test lets it go. */
    private void sendHalf(HttpExchange exchange) throws IOException {
        // Declares 16384 bytes but writes only 8192 and flushes them, so the client has half the
        // content while the rest is held.
        exchange.sendResponseHeaders(200, 16384);
        exchange.getResponseBody().write(new byte[8192]);
        exchange.getResponseBody().flush();
        try {
            // Waits at most 20 seconds; after that the caller's handler goes on to write or close.
            rest.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            // The test is over.
        }
    }

    /** On the started app, the signed-in user's kids download is queued and the screen lists it. */
    private void openWithOneKidsDownload() throws Exception {
        // The download is queued directly, with a channel set, not started from a rail tile.
        openWithOneKidsDownload(false);
    }

    /** The same, the download started from a kids rail tile instead where asked. */
    private void openWithOneKidsDownload(boolean fromARailTile) throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        app = SignedInDownloads.signIn();
        if (fromARailTile) {
            // The rail tile helper queues its own kids download, whose artwork comes from the
            // rule's server.
            KidsDetailsActivityTest.downloadFromARailTile(app, sps.url());
        } else {
            SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("kids-7").title("Bath time")
                    .seriesTitle("Ducks").seasonNumber(1).episodeNumber(7).channelName("Tiny Pop").category("KIDS")
                    .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
        }
        screen = Robolectric.buildActivity(KidsMyDownloadsActivity.class, KidsMyDownloadsActivity.createIntent(app)).setup();
        list = screen.get().findViewById(R.id.list);
        // Waits until the adapter is set and holds exactly one item, the queued download.
        SignedInDownloads.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    private View row() {
        // The list gets no real layout in the test, so it is measured and laid out at 1080 by 1920
        // to create the row view that getChildAt(0) returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /**
     * The fraction of the icon's animation that has been played: max frame over end frame, or 0
     * before any composition is set. Halfway along the downloading segment gives (0.27 + (1.90 −
     * 0.27) / 2) / 2.20 = 1.085 / 2.20 ≈ 0.49.
     */
    private float ringEnd() {
        return icon().getComposition() == null ? 0 : icon().getMaxFrame() / icon().getComposition().getEndFrame();
    }

    private LottieAnimationView icon() {
        return row().findViewById(R.id.id_download_progress_lottie_view);
    }

    /** Whether the row's download icon shows the named animation. */
    private boolean shows(String animation) {
        LottieComposition shown = icon().getComposition();
        // Compares by identity with the composition loaded from lottie/<name>.json, relying on the
        // factory handing back the cached object for the same asset path.
        return shown != null && shown == LottieCompositionFactory.fromAssetSync(screen.get(), "lottie/" + animation + ".json").getValue();
    }
}
