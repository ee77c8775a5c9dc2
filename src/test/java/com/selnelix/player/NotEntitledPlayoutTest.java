/*
 * Starts the app and opens the player on a film whose playout a local HTTP front refuses with a
 * chosen error body, then reads the alert dialog the player shows. RefusingSpsServer stands before
 * a LocalSpsServer. It answers playout paths with 403 and the given body, and the user-details
 * path with the given status and body, but only once a playout was refused; it forwards everything
 * else to the local server. It records playout bodies and counts details calls for the assertions.
 * tearDown resets the labels, the JS side, Koin and the server, so nothing reaches the next test.
 */
package com.selnelix.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnelix.AppStart;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.Localiser;
import com.selnelix.services.ReactModules;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.vault.cipher.ShadowKeyManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.sky.online.R;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import standin.sps.LocalSpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The player's "not entitled" handling: a playout the SPS service refuses as not entitled (its code 5 in the program's
 * SPS error mapping) makes the player ask for the user's details, and a queued pass for the content is offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class NotEntitledPlayoutTest {

    /**
     * The 403 body each not-entitled test sends back for every playout request.
     */
    private static final String NOT_ENTITLED = "{\"errorCode\":\"OVP_00005\",\"description\":\"Not entitled\"}";
    /**
     * A queued pass lasting one week (P1W, an ISO 8601 duration) whose content segment is named
     * Entertainment, the same string as the film's classification in play.
     */
    private static final String QUEUED_PASS = "{\"entitlements\":[{\"name\":\"Entertainment Week\",\"state\":\"QUEUED\","
            + "\"duration\":\"P1W\",\"indicativeContentSegments\":[{\"name\":\"Entertainment\"}]}]}";

    private RefusingSpsServer server;

    @After
    public void tearDown() {
        ((Localiser) ReactModules.getLocaliser()).setLabels(new HashMap<>());
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        // Null only if no test body got as far as building a server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aNotEntitledPlayoutOffersTheQueuedPassOfTheContent() throws Exception {
        // The details list a queued Entertainment pass, so the pass-not-active dialog shows. The
        // templates are filled with "Entertainment Pass" from the label keyed by the segment name,
        // and "a week" from the P1W duration.
        AlertDialog dialog = play(NOT_ENTITLED, 200, QUEUED_PASS);

        assertEquals("Your Entertainment Pass is not active yet", text(dialog, R.id.alertTitle));
        assertEquals("Start your Entertainment Pass for a week?", text(dialog, android.R.id.message));
    }

    @Test
    public void okOnThePassNotActiveDialogRequestsThePlayoutWithThePass() throws Exception {
        // The click leads to a second playout request made off the test thread, so the looper is
        // stepped until the front has logged it.
        play(NOT_ENTITLED, 200, QUEUED_PASS).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.playouts.size() > 1);

        assertEquals(2, server.playouts.size());
        // The body itself is the failure message, so a mismatch shows what was sent. The pass name
        // is the segment's "Entertainment", not the entitlement's "Entertainment Week", and the
        // duration is P1W from the details.
        assertTrue(server.playouts.get(1), server.playouts.get(1).contains("\"pass\":{\"name\":\"Entertainment\",\"duration\":\"P1W\"}"));
    }

    @Test
    public void withoutAQueuedPassForTheContentThePassRequiredErrorShows() throws Exception {
        // Renaming the segment to Cinema leaves a queued pass that does not match the
        // Entertainment classification, so no pass is offered and the pass-required error shows
        // instead.
        assertEquals("Error sps pass required title", text(play(NOT_ENTITLED, 200,
                QUEUED_PASS.replace("Entertainment\"}", "Cinema\"}")), R.id.alertTitle));
    }

    @Test
    public void userDetailsFailingShowThePassRequiredError() throws Exception {
        // The details call gets a 503; detailsAsked of 1 shows it was asked exactly once before
        // the player settled on the pass-required error.
        assertEquals("Error sps pass required title", text(play(NOT_ENTITLED, 503,
                "{\"errorCode\":\"OVP_00100\",\"description\":\"Down\"}"), R.id.alertTitle));
        assertEquals(1, server.detailsAsked);
    }

    @Test
    public void anotherRefusalShowsItsErrorWithoutAskingForTheUsersDetails() throws Exception {
        // This refusal also comes as a 403, but with a different errorCode: no details call is
        // made and the concurrency error shows.
        AlertDialog dialog = play("{\"errorCode\":\"OVP_00014\",\"description\":\"Too many streams\"}", 200, QUEUED_PASS);

        assertEquals(0, server.detailsAsked);
        assertEquals("Error sps concurrency title", text(dialog, R.id.alertTitle));
    }

    /** Opens the player on a programme of the Entertainment pass whose playout is refused as given, the user's details answered as given: the dialog shown. */
    private AlertDialog play(String refusal, int detailsCode, String details) throws Exception {
        // Stored in the field at once, so tearDown stops it even if opening the player fails
        // later.
        server = new RefusingSpsServer(refusal, detailsCode, details);
        // Classification "Entertainment" is the same string as the pass's segment name and the
        // label key that turns it into "Entertainment Pass".
        Intent intent = PlayerActivityTest.preparedPlayerIntent(server,
                VideoMetaData.builderWithDefaults()
                        .setVideoType(PlayerContentType.VOD_OTT)
                        .setAssetId("film-42")
                        .setTitle("The Long Film")
                        .setColorPalette(ColorPalette.builder().build())
                        .classification("Entertainment")
                        .build());
        ((Localiser) ReactModules.getLocaliser()).setLabels(new HashMap<>(Map.of(
                "pass_entitled_not_active_title", "Your %s is not active yet",
                "pass_entitled_not_active_message", "Start your %s for %s?",
                "pass_duration_week", "a week",
                "Entertainment", "Entertainment Pass")));
        // setup runs create through resume, but the dialog only comes after the refused playout is
        // answered, so the fragment manager is polled for its tag.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idleUntil(() -> player.get().getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG) != null);
        // The dialog fragment's own Dialog is cast to AlertDialog so its title, message and
        // buttons can be looked up.
        return (AlertDialog) ((DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
    }

    /** Lets the main looper's clock run (the player's answers come on it, some later) until done, 20 s at most. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 50 ms and sleeps 50 ms of real time, so other
        // threads can post and their work then runs. The loop stops at the first round the
        // condition holds and does not fail by itself, leaving that to the assertions.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The SPS service in front of the local server: it refuses the playout as given and, once it has, answers the
     * user's details as given; all else it hands to the local server.
     */
    private static class RefusingSpsServer extends LocalSpsServer {
        /**
         * Host names the front, not the local server, and the length and transfer headers belong
         * to whichever side sends the body, so none of them are copied either way.
         */
        private static final Set<String> HOP_HEADERS = Set.of("host", "connection", "content-length", "transfer-encoding");

        /**
         * Set on the first playout and never reset; until then a details request is forwarded to
         * the local server like any other.
         */
        private volatile boolean refused;
        /**
         * Written on the HttpServer's handler thread and read on the test thread, hence volatile.
         */
        volatile int detailsAsked;
        /**
         * A copy-on-write list for the same cross-thread reads; bodies are kept as UTF-8 text in
         * arrival order, so index 1 is the second playout.
         */
        final List<String> playouts = new CopyOnWriteArrayList<>();
        private final HttpServer front;

        RefusingSpsServer(String refusal, int detailsCode, String details) throws IOException {
            // Port 0 lets the system pick a free loopback port, which getUrl reports; backlog 0
            // means the system default.
            front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            front.createContext("/", exchange -> {
                // The body is read before branching because the request stream can be consumed
                // only once, and forward needs the bytes.
                byte[] body = exchange.getRequestBody().readAllBytes();
                String path = exchange.getRequestURI().getPath();
                // The details branch needs refused, so a details call before any playout falls
                // through to forward.
                if (path.startsWith("/video/playouts/")) {
                    refused = true;
                    playouts.add(new String(body, StandardCharsets.UTF_8));
                    answer(exchange, 403, refusal);
                } else if (path.equals("/auth/users/me") && refused) {
                    detailsAsked++;
                    answer(exchange, detailsCode, details);
                } else {
                    forward(exchange, body);
                }
            });
            front.start();
        }

        @Override
        public String getUrl() {
            // The player is pointed at the front; the local server's own address stays reachable
            // through super.getUrl for forwarding.
            return "http://" + front.getAddress().getAddress().getHostAddress() + ":" + front.getAddress().getPort();
        }

        @Override
        public void stop() {
            // Stops the front with no grace delay, then the local server behind it.
            front.stop(0);
            super.stop();
        }

        private void forward(HttpExchange exchange, byte[] body) throws IOException {
            // getRequestURI keeps path and query, appended to the local server's base URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(super.getUrl() + exchange.getRequestURI()).openConnection();
            connection.setRequestMethod(exchange.getRequestMethod());
            exchange.getRequestHeaders().forEach((name, values) -> {
                if (!HOP_HEADERS.contains(name.toLowerCase())) {
                    // Only the first value of each request header is passed on.
                    connection.setRequestProperty(name, values.get(0));
                }
            });
            // Output is opened only for a non-empty body, because setDoOutput on HttpURLConnection
            // would turn a GET into a POST.
            if (body.length > 0) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            // getResponseCode sends the request and reads the status, after which headers and body
            // can be copied back.
            int code = connection.getResponseCode();
            connection.getHeaderFields().forEach((name, values) -> {
                // HttpURLConnection lists the status line under a null key, hence the null check.
                if (name != null && !HOP_HEADERS.contains(name.toLowerCase())) {
                    exchange.getResponseHeaders().put(name, values);
                }
            });
            // For status 400 and above getInputStream throws, so the error stream is read instead;
            // it may be null, which sends an empty body.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                send(exchange, code, in == null ? new byte[0] : in.readAllBytes());
            }
        }

        private static void answer(HttpExchange exchange, int code, String json) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, code, json.getBytes(StandardCharsets.UTF_8));
        }

        private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
            // In HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length, hence the mapping for empty bodies.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
