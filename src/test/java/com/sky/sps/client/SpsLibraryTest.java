/*
 * Runs the library's public API end to end against a local server that each test starts afresh and
 * tearDown stops. setUp must call init, then setClientReady, then getApi, and saves a web token
 * before any request. Each test chains asynchronous calls through await, which blocks on the
 * callback, so every step sees the server state the previous one left. A test begins with no OTT
 * token, and the first playout or device registration leaves one available, as the assertions
 * check.
 */
package com.sky.sps.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sky.sps.account.SpsAccountManager;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload;
import com.sky.sps.api.bookmarking.SpsGetBookmarkResponsePayload;
import com.sky.sps.api.downloads.SpsDownloadStatus;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload;
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload;
import com.sky.sps.api.play.payload.SpsACodec;
import com.sky.sps.api.play.payload.SpsContainer;
import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.api.play.payload.SpsProtectionType;
import com.sky.sps.api.play.payload.SpsTransport;
import com.sky.sps.api.play.payload.SpsVCodec;
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload;
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.security.HMAC;
import com.sky.vault.VaultManager;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.sps.LocalSpsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowKeyManager.class)
public class SpsLibraryTest {

    /**
     * Created per test in setUp, so heartbeat counts, bookmarks and downloads never carry over
     * from another test.
     */
    private LocalSpsServer server;
    private SpsLibraryApi api;

    @Before
    public void setUp() throws Exception {
        server = new LocalSpsServer();
        Application context = RuntimeEnvironment.getApplication();
        // The territory given here is the one getUserDetails reports in the PIN test, and the
        // single DASH/Widevine capability is what the VOD playout is checked against for transport
        // and protection type.
        SpsLibrary.init(new InitParamsBuilder(context, SpsDeviceType.MOBILE, SpsProposition.NOWTV, "DE",
                System.currentTimeMillis(), SpsProvider.NOWTV, new HMAC(),
                VaultManager.getOrCreateApi("NOW TV", context),
                Collections.singletonList(new SpsDevicePlaybackCapabilities(SpsTransport.DASH,
                        SpsProtectionType.WIDEVINE, SpsVCodec.H264, SpsACodec.AAC, SpsContainer.ISOBMFF)))
                .build());
        // The client is pointed at the local server's URL with a 10-second network silence
        // timeout; the device id given here is the client's own.
        SpsLibrary.setClientReady(new ClientParamsBuilder("device-1")
                .withServerUrl(server.getUrl())
                .withNetworkSilenceTimeoutMillis(10000)
                .build());
        api = SpsLibrary.getApi();
        // Saved before any request; the live playout's protection user id and the single sign-in
        // test both read this value back.
        api.saveWebOAuthToken("web-token-of-anna");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Turns a callback API into a blocking call: the callback completes a future, and get waits at
     * most 20 seconds, throwing TimeoutException if the callback never fires.
     */
    private static <T> T await(Consumer<SpsCallback<T>> request) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        request.accept(new SpsCallback<T>() {
            @Override
            public void onSuccess(T payload) {
                result.complete(payload);
            }

            @Override
            public void onError(SpsError error) {
                // An error becomes an AssertionError carrying the error's text, so get's
                // ExecutionException shows the cause; String.valueOf also copes with a null error.
                result.completeExceptionally(new AssertionError(String.valueOf(error)));
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void logsInAndGetsVodAndLivePlayouts() throws Exception {
        // No OTT token exists until the first playout request obtains one.
        assertFalse(api.isOttTokenAvailable());
        SpsPlayVodResponsePayload vod = await(cb -> api.getVodToken("film-42", null, false, cb));
        assertTrue(api.isOttTokenAvailable());
        assertTrue(vod.getEndpointsArray().get(0).getStreamUrl().endsWith("/vod/film-42/manifest.mpd"));
        assertEquals("WIDEVINE", vod.getProtection().getProtectionType());
        assertEquals(SpsTransport.DASH, vod.getAssetTransport());
        // The heartbeat URL handed out with the playout is what the heartbeat test posts to.
        assertNotNull(vod.getBasePlayEvents().mHeartbeat.mHeartbeatUrl);

        SpsPlayLiveResponsePayload live = await(cb -> api.getLiveToken("channel-7", null, true, cb));
        assertTrue(live.getEndpointsArray().get(0).getStreamUrl().contains("/live/channel-7/"));
        // The live protection's user id is the web token saved in setUp.
        assertEquals("web-token-of-anna", live.getProtection().getUserId());
    }

    @Test
    public void sendsHeartbeatsToThePlayoutSession() throws Exception {
        SpsPlayVodResponsePayload vod = await(cb -> api.getVodToken("film-42", null, false, cb));
        String heartbeatUrl = vod.getBasePlayEvents().mHeartbeat.mHeartbeatUrl;
        // A heartbeat start echoes the position sent (1500) and the server counts exactly one
        // heartbeat for that content.
        assertEquals(Long.valueOf(1500L), SpsLibraryTest.<SpsHeartbeatStartResponsePayload>await(cb -> api.doHeartbeat(heartbeatUrl, 1500L, cb)).getStreamPosition());
        assertEquals(1, server.heartbeatCount("film-42"));
        // After the stop, the session is gone: a further heartbeat at 1700 must fail with HTTP
        // 404.
        SpsLibraryTest.<SpsHeartbeatStopResponsePayload>await(cb -> api.doHeartbeatStop(heartbeatUrl, 1600L, cb));
        // await cannot be used here because an error is the expected outcome; a success completes
        // with null, so the call on the cast result then fails the test.
        CompletableFuture<SpsError> gone = new CompletableFuture<>();
        api.doHeartbeat(heartbeatUrl, 1700L, new SpsCallback<SpsHeartbeatStartResponsePayload>() {
            @Override
            public void onSuccess(SpsHeartbeatStartResponsePayload payload) {
                gone.complete(null);
            }

            @Override
            public void onError(SpsError error) {
                gone.complete(error);
            }
        });
        assertEquals(Integer.valueOf(404), ((SpsServerError) gone.get(20, TimeUnit.SECONDS)).getHttpErrorCode());

        SpsPlayVodResponsePayload next = await(cb -> api.getVodToken("film-43", null, false, cb));
        CompletableFuture<String> stopped = new CompletableFuture<>();
        // The scheduled process reads the position from the supplier (always 2000 here); neither
        // stopStream nor dcmDisabled may fire before stopHeartbeatProcess.
        api.scheduleHeartbeatProcess(next.getBasePlayEvents(), () -> 2000L, new SpsHeartbeatCallback() {
            @Override
            public void stopStream(String reason) {
                stopped.complete(reason);
            }

            @Override
            public void dcmDisabled() {
                stopped.complete("dcmDisabled");
            }
        });
        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms, for at most 20 seconds, until the scheduled process has sent its
        // first heartbeat.
        while (server.heartbeatCount("film-43") == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, server.heartbeatCount("film-43"));
        api.stopHeartbeatProcess();
        assertFalse(stopped.isDone());
    }

    @Test
    public void keepsBookmarksAndRecentlyWatched() throws Exception {
        // The playout request runs first, so the bookmark calls run with the OTT token it leaves.
        SpsLibraryTest.<SpsPlayVodResponsePayload>await(cb -> api.getVodToken("film-42", null, false, cb));
        SpsLibraryTest.<SpsCreateBookmarkResponsePayload>await(cb -> api.createBookmark("film-42", 321, "media-1", cb));
        SpsGetBookmarkResponsePayload bookmark = await(cb -> api.getBookmark("film-42", cb));
        assertEquals(Integer.valueOf(321), bookmark.getStreamPosition());
        SpsGetAllBookmarksResponsePayload all = await(cb -> api.getAllBookmarks(0, 10, null, cb));
        // Page 0 with size 10 holds the one bookmark just created at position 321.
        assertEquals(Integer.valueOf(1), all.getCount());
        SpsRecentlyWatchedResponsePayload recent = await(cb -> api.getRecentlyWatchedItems(cb));
        assertEquals("film-42", recent.getViewings().get(0).getContentId());
    }

    @Test
    public void tracksDownloadTransactions() throws Exception {
        // A download goes init, finalise, batch update, delete; the transaction id from init is
        // used at each step.
        SpsInitDLResponsePayload download = await(cb -> api.getDownloadToken("film-42", cb));
        String transactionId = download.getTransactionId();
        SpsLibraryTest.<SpsFinaliseDLResponsePayload>await(cb -> api.notifyDownloadFinalised(transactionId, cb));
        SpsBatchUpdateDLResponsePayload batch = await(cb ->
                api.doBatchUpdate(Arrays.asList(transactionId, "unknown"), SpsBatchUpdateStatus.CONFIRMED_DELETED, cb));
        // Of the two ids sent, only the known transaction comes back confirmed; the unknown id is
        // dropped.
        assertEquals(Collections.singletonList(transactionId), batch.getConfirmedTransactions());
        SpsLibraryTest.<SpsDeleteDLResponsePayload>await(cb -> api.notifyDownloadDeleted(transactionId, cb));
        SpsGetDLResponsePayload deleted = await(cb -> api.getDownloads(SpsDownloadStatus.DELETED, null, cb));
        assertEquals(transactionId, deleted.getDeletedtransactionList().get(0).getTransactionId());
    }

    @Test
    public void checksTheParentalPinOfflineAfterFetchingIt() throws Exception {
        // No PIN is set up until the parental control info is fetched from the server.
        assertFalse(api.isPinSetUp());
        // SHA-256 of "1234", in Base64.
        server.setParentalControl("web-token-of-anna", "15", "A6xnQhbz4Vx2HuGl4lXwZ5U2I8iziLRFnhP5eNfIRvQ=");
        SpsLibraryTest.<SpsParentalControlResponsePayload>await(cb -> api.updateParentalControlInfo(cb));
        // After the fetch, the PIN check and age checks run locally against the stored hash and
        // the rating of 15: 18 exceeds it and needs the PIN, 12 does not.
        assertTrue(api.isPinSetUp());
        assertTrue(api.validatePin("1234"));
        assertFalse(api.validatePin("9999"));
        assertTrue(api.isPinRequired("18"));
        assertFalse(api.isPinRequired("12"));
        // The territory comes back as the one passed to init.
        assertEquals("DE", await(api::getUserDetails).getProviderTerritory());
    }

    @Test
    public void registersTheDeviceAndLogsOut() throws Exception {
        assertNotNull(await(api::registerDevice).getDeviceId());
        assertTrue(api.isOttTokenAvailable());
        // Logout completes in the background, so the loop polls every 20 ms, for at most 20
        // seconds, until the auth token is gone.
        api.requestLogout();
        long end = System.currentTimeMillis() + 20000;
        while (api.isAuthTokenAvailable() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(api.isAuthTokenAvailable());
        assertFalse(api.isOttTokenAvailable());
    }

    @Test
    public void singleSignInSharesTheWebTokenSavedBeforeIt() {
        api.enableSingleSignIn("sky-apps");

        // A second account manager over the same vault account but with its own client stands for
        // another app; once it joins the same sign-in group, it reads the web token saved in
        // setUp.
        SpsAccountManager otherApp = new SpsAccountManager(
                VaultManager.getOrCreateApi("NOW TV", RuntimeEnvironment.getApplication()), new SpsClient("other-app"));
        otherApp.enableSingleSignIn("sky-apps");
        assertEquals("web-token-of-anna", otherApp.getWebOAuthToken());
    }
}
