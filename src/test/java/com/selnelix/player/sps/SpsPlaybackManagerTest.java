/*
 * Tests SpsPlaybackManager against a LocalSpsServer created fresh for each test. setUp applies the
 * configuration, then marks the SPS client ready with a device token. With a saved web token, the
 * manager reports ready and fetches a VOD playout whose first endpoint is the film's manifest. It
 * then sends a bookmark, and the stored token stays unchanged. With an empty token, the playout
 * fetch fails with an OvpCommonException whose status is OVP_00200.
 */
package com.selnelix.player.sps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnelix.ovp.OvpCommonException;
import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.client.ClientParamsBuilder;
import com.sky.sps.client.SpsLibrary;
import com.sky.sps.client.SpsProposition;
import com.sky.sps.client.SpsProvider;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.sps.LocalSpsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowKeyManager.class)
public class SpsPlaybackManagerTest {

    private LocalSpsServer server;
    private SpsPlaybackManager manager;

    @Before
    public void setUp() throws Exception {
        server = new LocalSpsServer();
        manager = new SpsPlaybackManager(RuntimeEnvironment.getApplication());
        // The settings SpsInit builds from the app's configuration.
        manager.applyConfig(SpsConfig.newBuilder()
                .setSignatureRequired(false)
                .setUrl(server.getUrl())
                .setUniversalTimeInMillis(System.currentTimeMillis())
                .setProposition(SpsProposition.NOWTV)
                .setProvider(SpsProvider.NOWTV)
                .setApplicationId("de.sky.online")
                .setTerritory("DE")
                .setDebugHmac(false)
                .setSpsDeviceType(SpsDeviceType.MOBILE)
                .setSpsCapabilityList(Collections.singletonList(new SpsCapabilities("AAC", "ISOBMFF", "WIDEVINE", "DASH", "H264")))
                .setThirdParties(Collections.emptyList())
                .build());
        // What initialize() does once the player hands over its device token.
        SpsLibrary.setClientReady(new ClientParamsBuilder("device-1").withServerUrl(server.getUrl()).build());
    }

    @After
    public void tearDown() {
        // Stops the server created in setUp, since each test gets its own server.
        server.stop();
    }

    @Test
    public void signedInUserGetsAPlayoutAndSendsItsBookmark() {
        manager.saveWebOAuthToken("web-token-of-anna");
        // Expected to be true once the config, the ready client and the token are all in place.
        assertTrue(manager.isReady());

        // blockingGet waits on the test thread for the server's answer. Only the first endpoint's
        // stream URL is checked.
        String streamUrl = manager.fetchVodToken("film-42", "").blockingGet().getEndpointsArray().get(0).getStreamUrl();
        assertTrue(streamUrl, streamUrl.endsWith("/vod/film-42/manifest.mpd"));

        // blockingAwait rethrows any error, so reaching the next line means the bookmark call
        // completed.
        manager.createBookmark("film-42", 1500L, System.currentTimeMillis()).blockingAwait();
        // The bookmark call leaves the stored web token as it was.
        assertEquals("web-token-of-anna", manager.getWebOAuthToken());
    }

    @Test
    public void aPlayoutWithoutSignInIsRefusedAsAnOvpError() {
        manager.saveWebOAuthToken("");
        // test() subscribes a TestObserver. awaitDone waits up to 20 s, and the error must be an
        // OvpCommonException carrying OVP_00200.
        manager.fetchVodToken("film-42", "").test()
                .awaitDone(20, TimeUnit.SECONDS)
                .assertError(e -> e instanceof OvpCommonException && "OVP_00200".equals(((OvpCommonException) e).getStatusCode()));
    }
}
