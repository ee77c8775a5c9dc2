/*
 * Opens the player activity the way the app does. preparedPlayerIntent starts the app up to its
 * main screen, points the SPS manager at a LocalSpsServer and stores a web token. It then switches
 * the shadow network to Wi-Fi and runs the playback preparation screen, whose started intent is
 * the player's. The tests build the player from that intent and check its controls, the play
 * states and errors its listeners hear, and the channel logo on a tablet layout. Work from the
 * player's threads reaches the main looper late, so tests and tearDown step the looper's clock
 * alongside short real sleeps.
 */
package com.selnelix.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.listeners.DefaultPlayerListener;
import com.selnelix.player.model.PlaybackState;
import com.selnelix.player.model.error.OvpError;
import com.selnelix.player.model.error.PlaybackErrorCode;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.sps.LocalSpsSessionKt;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.sps.SpsPlaybackManager;
import com.selnelix.player.ui.VideoPlayerControlsView;
import com.selnelix.player.view.ProxyPlayerView;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import standin.sps.LocalSpsServer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The player screen, opened as the app opens it: a programme prepared for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class PlayerActivityTest {

    /**
     * Replaced with a new server by whichever helper builds one, so tearDown stops the test's last
     * one.
     */
    private LocalSpsServer server;

    @After
    public void tearDown() throws Exception {
        // Draining comes first, so posted work runs while the JS side and Koin are still up.
        letThePlayersThreadsFinish();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The player's threads may still post UI work (an error dialog) to the main thread: lets it run while the test's
     * application stands, not during the next test's start.
     */
    public static void letThePlayersThreadsFinish() throws InterruptedException {
        // Twenty rounds of 50 ms looper time plus 50 ms sleep, about a second of each. There is no
        // stop condition: it always runs every round.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void aPreparedProgrammeOpensThePlayerWithItsControls() throws Exception {
        PlayerActivity player = openPlayer().get();

        VideoPlayerControlsView controls = player.findViewById(R.id.controller_layout);
        assertNotNull(controls);
        // The title set in preparedPlayerIntent's VideoMetaData passes through the preparation
        // screen into the controls.
        assertEquals("The Long Film", ((TextView) controls.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void thePreparedProgrammeIsLoadedIntoThePlayer() throws Exception {
        List<String> seen = new ArrayList<>();
        // Only create runs here, so the listener can be hooked in before the fragment's view
        // exists and the first play state is not missed.
        ActivityController<PlayerActivity> player =
                Robolectric.buildActivity(PlayerActivity.class, preparedPlayerIntent()).create();
        // The callback fires as the player fragment's view is created and adds the listener to the
        // ProxyPlayerView inside it; false leaves child fragments unwatched.
        player.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                ((ProxyPlayerView) v.findViewById(R.id.videoplayer)).addListener(new DefaultPlayerListener() {
                    @Override
                    public void onPlayStateChanged(PlaybackState playState) {
                        seen.add(playState.name());
                    }
                });
            }
        }, false);
        // The rest of the lifecycle runs after the hook is in; idle then runs what is due at the
        // current looper time.
        player.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // The player service starts a session for the programme; the engine (NexPlayer) then needs its
        // licence, which stays in force: playback goes no further here.
        assertEquals(Collections.singletonList("WAITING_FOR_CONTENT"), seen);
    }

    @Test
    public void aShortformPreviewPlaysTheStreamThatJsSendsForIt() throws Exception {
        // The stream's format as JS describes it: DASH, unprotected, H264 video, AAC audio,
        // ISOBMFF container.
        Map<String, Object> format = Map.of("transport", "DASH", "protection", "NONE", "vcodec", "H264", "acodec", "AAC",
                "container", "ISOBMFF");
        // JS replies with a native map: the clip's contentId, rating and a single endpoint in the
        // format above, through the dispatcher's receivedData.
        List<String> heard = playPreview((dispatcher, handler) -> dispatcher.receivedData(handler, Arguments.makeNativeMap(
                Map.of("result", Map.of("body", Map.of("contentId", "clip-7", "rating", "12", "asset", Map.of("format", format,
                        "endpoints", List.of(Map.of("url", "http://localhost:19099/clips/clip-7.mpd")))))))));

        // JS's stream becomes the session the SDK prepares; the engine then needs its licence, which stays in
        // force: its refusal is the player's error, and no OVP error comes.
        assertEquals(List.of("asked clip-7", "PLAYBACK_GENERAL_ERROR"), heard);
    }

    @Test
    public void jsRefusingThePreviewIsTheOvpErrorOfThePlayer() throws Exception {
        // Here JS answers through receivedError, and the player reports the errorCode from that
        // map through onError.
        assertEquals(List.of("asked clip-7", "ovp OVP_00306"), playPreview((dispatcher, handler) -> dispatcher.receivedError(handler,
                Arguments.makeNativeMap(Map.of("statusCode", 403, "errorCode", "OVP_00306", "message", "not entitled")))));
    }

    /**
     * How a test answers the JS request: it gets the native dispatcher module and the handler id
     * of the request.
     */
    private interface JsAnswer {
        void answer(RNRequestDispatcherModule dispatcher, int handler);
    }

    /** Plays a shortform preview, JS answering its playout request as given: what JS was asked and what the player heard. */
    private List<String> playPreview(JsAnswer answer) throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // Every native-to-JS call passes this hook, but only getShortformVideoPlayoutDetails is
        // answered. Argument 1 is the asset id asked for, and argument 0 is the handler that pairs
        // the answer with the request.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getShortformVideoPlayoutDetails".equals(module + "." + method)) {
                heard.add("asked " + args.getString(1));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                // The answer runs on the native-modules queue thread, not inline in the hook.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        answer.answer(dispatcher, args.getInt(0)));
            }
        });
        server = new LocalSpsServer();
        // A PREVIEW with classification 12, the same rating the JS answer gives for clip-7.
        Intent intent = preparedPlayerIntent(server, VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.PREVIEW)
                .setAssetId("clip-7")
                .setTitle("The Short Clip")
                .setColorPalette(ColorPalette.builder().build())
                .classification("12")
                .build());
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        // The same hook as in thePreparedProgrammeIsLoadedIntoThePlayer, for error callbacks;
        // heard is synchronized because callbacks and the hook may run on other threads.
        player.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                ((ProxyPlayerView) v.findViewById(R.id.videoplayer)).addListener(new DefaultPlayerListener() {
                    @Override
                    public void onPlayError(PlaybackErrorCode playError, int code) {
                        heard.add(playError.name());
                    }

                    @Override
                    public void onError(OvpError error) {
                        heard.add("ovp " + error.getCode());
                    }
                });
            }
        }, false);
        player.start().postCreate(null).resume().visible();
        // Up to 100 rounds of 50 ms, about five seconds each of looper and real time, stopping
        // once two entries are heard: the request and the player's answer.
        for (int i = 0; i < 100 && heard.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return heard;
    }

    /** Starts the app up to its main screen, signs a user in on a local SPS server and plays a film on Wi-Fi. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletThePlayersControlsShowTheChannelLogoOfTheProgramme() throws Exception {
        // The qualifiers give a 1280 by 800 landscape screen with smallest width 800dp, so the
        // tablet layout applies.
        server = new LocalSpsServer();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, preparedPlayerIntent(server,
                VideoMetaData.builderWithDefaults().setVideoType(PlayerContentType.VOD_OTT).setAssetId("film-42")
                        .setTitle("The Long Film").setColorPalette(ColorPalette.builder().build()).classification("15")
                        .setChannelLogoUrl("http://localhost/logo/movies.png").build())).setup().get();
        // Runs the main-looper work posted during setup before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();

        // On a tablet the logo's place stays hidden until the logo's image is set.
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_channel_logo).getVisibility());
    }

    private ActivityController<PlayerActivity> openPlayer() throws Exception {
        // setup runs the lifecycle through resume; idle then runs what that posted.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, preparedPlayerIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private Intent preparedPlayerIntent() throws Exception {
        // Each call builds a new server and replaces the field.
        server = new LocalSpsServer();
        return preparedPlayerIntent(server, VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.VOD_OTT)
                .setAssetId("film-42")
                .setTitle("The Long Film")
                .setColorPalette(ColorPalette.builder().build())
                .classification("15")
                .build());
    }

    /** Starts the app, signs a user in on the local SPS server and prepares the programme on Wi-Fi: the player's intent. */
    public static Intent preparedPlayerIntent(LocalSpsServer server, VideoMetaData film) throws Exception {
        // Follows the launcher to its main screen before any SPS wiring, so the app's components
        // exist when the SPS manager is fetched below.
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        SpsApi sps = NowTVApp.getInstance().getAppComponent().getSpsManager();
        // The SPS manager is pointed at the given server through its getUrl, which a subclass such
        // as RefusingSpsServer overrides to put itself in front.
        LocalSpsSessionKt.spsManagerOn(server, app, (SpsPlaybackManager) sps);
        // Stores a web token so that the user counts as signed in when the preparation screen
        // runs.
        sps.saveWebOAuthToken("web-token-of-anna");
        // Robolectric's default network is mobile data, on which the app first warns.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The preparation screen runs a full setup with the film, and the intent it starts is
        // taken as the player's.
        Activity preparation = Robolectric.buildActivity(PlayBackPreparationActivity.class,
                PlayBackPreparationActivity.createIntent(app, film)).setup().get();
        Intent next = AppStart.nextStarted(preparation);

        // These assertions fail the calling test before any player is built if preparation started
        // nothing or another screen.
        assertNotNull("the preparation opened nothing", next);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
