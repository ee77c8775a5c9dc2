/*
 * Starts PlayerActivity against a LocalSpsServer, with a scripted JS side that answers the
 * getContentForPdp request with one recommendation. It then waits until the fourth button in the
 * next-best-action container has a background. It checks that exactly one page request went out,
 * built from the film's page endpoint and type. It also checks that the selected button's drawable
 * is filled with the palette's primary colour. tearDown lets the player's threads finish, stops
 * the JS side and stops Koin, so none of them outlives the test.
 */
package com.selnelix.player.listing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.player.PlayerActivity;
import com.selnelix.player.PlayerActivityTest;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.sps.LocalSpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's next-best-action lists (the "channel changer" feature): the player asks JS for the
 * programme's page, and what JS sends back feeds the lists under the player's section buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class PlayerListsTest {

    /**
     * Fed in as the palette's primary colour, and compared with the selected button's fill at the
     * end.
     */
    private static final int PRIMARY = Color.rgb(200, 30, 60);

    @After
    public void tearDown() throws Exception {
        PlayerActivityTest.letThePlayersThreadsFinish();
        AppStart.stopJsSide();
        // Stopping Koin drops the global container the activity started, so a later test can start
        // its own.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theMoreLikeThisButtonTakesTheProgrammesColoursOnceJsHasRecommendationsForItsPage() throws Exception {
        // Synchronized because the scripted callback may run on a thread other than the test
        // thread, which reads the list afterwards.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            // Only the page-content call is answered, and every other JS call is ignored. Argument
            // 0 goes back to receivedData to pair the answer with its request. Arguments 1 and 3
            // are recorded as the endpoint and the type.
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                asked.add(args.getString(1) + " " + args.getString(3));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                Map<String, Object> recommendation = Map.of("title", "Another Film", "contentId", "film-7",
                        "type", "ASSET/PROGRAMME", "endpoint", "/movies/another-film");
                // The answer is posted to the native-modules queue thread instead of being
                // delivered inline, so the dispatcher receives it on that queue.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result",
                                Map.of("title", "The Long Film", "recommendations", List.of(recommendation))))));
            }
        });
        // The model's builder fills the page endpoint (getLabel) through setAudioTrack.
        VideoMetaData film = VideoMetaData.builderWithDefaults()
                .setVideoType(PlayerContentType.VOD_OTT)
                .setAssetId("film-42")
                .setTitle("The Long Film")
                .setAudioTrack("/movies/the-long-film")
                .setColorPalette(ColorPalette.builder().setPrimaryColor(PRIMARY).build())
                .classification("15")
                .build();
        // Created before the activity and stopped in finally, so the server stops even if setup or
        // the wait throws.
        LocalSpsServer server = new LocalSpsServer();
        View moreLikeThis;
        try {
            Intent player = PlayerActivityTest.preparedPlayerIntent(server, film);
            SignedInDownloads.storeFeatureToggles((NowTVApp) RuntimeEnvironment.getApplication(), "{\"playerChannelChanger\":true}");
            ViewGroup buttons = Robolectric.buildActivity(PlayerActivity.class, player).setup().get()
                    .findViewById(R.id.nba_controls_buttons_container);
            // Child 3 of the section-button container is taken as the more-like-this button.
            moreLikeThis = buttons.getChildAt(3);
            // Polls at most 100 times. Each pass advances the main looper by 50 ms and sleeps 50
            // ms of real time, so the wait is about 5 s at most. If the background is still null
            // after that, the test fails at the drawable cast below.
            for (int i = 0; i < 100 && moreLikeThis.getBackground() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }

        // Exactly one page request, carrying the endpoint given through setAudioTrack and the type
        // the player sent.
        assertEquals(List.of("/movies/the-long-film ASSET/PROGRAMME"), asked);
        // Selecting the view switches the background to its selected state. That state's current
        // drawable is expected to be a GradientDrawable filled with PRIMARY.
        moreLikeThis.setSelected(true);
        assertEquals(PRIMARY, ((GradientDrawable) moreLikeThis.getBackground().getCurrent()).getColor().getDefaultColor());
    }
}
