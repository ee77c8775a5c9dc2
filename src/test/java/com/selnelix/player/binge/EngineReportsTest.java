package com.selnelix.player.binge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.KeepAliveTest;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.libs.widget.PlaybackEndVideoOverlay;
import com.selnelix.player.PlayerActivity;
import com.selnelix.player.PlayerActivityTest;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.Localiser;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.core.player.sdk.common.PlayerState;
import com.sky.core.player.sdk.engine.PlayerEventListener;
import com.sky.core.player.sdk.exception.PlaybackDrmError;
import com.sky.core.player.sdk.exception.PlayerError;
import com.sky.core.player.sdk.time.SeekableTimeRange;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
 * What the player screen shows for what its engine reports while a programme plays: the next episode offered from
 * the credits on (binge watching) or, with next best actions, at the end, and the dialogs of DRM errors. The
 * engine's licence check stays in force here, so each test begins behind it: it reports to the player's session what
 * a licensed engine reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class EngineReportsTest {

    private static final SeekableTimeRange AN_HOUR = new SeekableTimeRange(0L, 3_600_000L, null);

    private final List<String> started = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean nextEpisodeAnswered;
    private final LocalSpsServer server;
    private ActivityController<PlayerActivity> screen;
    private PlayerActivity player;
    private PlayerEventListener engine;
    /** The feature toggles JS's configuration holds when the player opens (none: the app's defaults). */
    private String featureToggles;

    public EngineReportsTest() throws Exception {
        server = new LocalSpsServer();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Paused, so the player's timers stop and later tests' main looper runs free.
            screen.pause();
        }
        new Localiser().setLabels(new HashMap<>());
        AppStart.stopJsSide();
        server.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theNextEpisodeIsOfferedFromTheCreditsOnAndChoosingItPlaysIt() throws Exception {
        playFirstEpisode(nextEpisodeOfSeason(1));
        View overlay = atPosition(3_000_000L);

        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, atPosition(3_550_000L).getVisibility());
        assertEquals("The Second Night", ((TextView) overlay.findViewById(R.id.episodeSubtitle)).getText().toString());
        // On a phone the episode's picture is 4:3, as wide as its height allows.
        View picture = overlay.findViewById(R.id.img_episode);
        assertEquals(List.of(true, Math.round(picture.getHeight() * 4 / 3f)),
                List.of(picture.getHeight() > 0, picture.getLayoutParams().width));

        overlay.performClick();
        idle(() -> started.contains("ep-2"), 200);
        assertEquals(List.of("ep-1", "ep-2"), started);
    }

    @Test
    public void aNextEpisodeOfAnotherSeasonIsOfferedWithItsSeason() throws Exception {
        playFirstEpisode((dispatcher, handler) -> {
            // JS's label for the season, which the started app holds by now
            new Localiser().setLabels(new HashMap<>(Map.of("Season {NUMBER}", "Series {NUMBER}")));
            nextEpisodeOfSeason(2).accept(dispatcher, handler);
        });

        assertEquals("Series 2", ((TextView) atPosition(3_550_000L).findViewById(R.id.seasonSubtitle)).getText().toString());
    }

    @Test
    public void noEpisodeIsOfferedWhenJsHasNoNextOne() throws Exception {
        playFirstEpisode((dispatcher, handler) -> dispatcher.receivedError(handler,
                Arguments.makeNativeMap(Map.of("statusCode", 404, "message", "no next episode"))));

        assertNull(atPosition(3_550_000L));
    }

    @Test
    public void withNextBestActionsTheEndOfAnEpisodeTitlesThePlayerWithTheNextEpisode() throws Exception {
        featureToggles = "{\"playerChannelChanger\":true}";
        playFirstEpisode(nextEpisodeOfSeason(1));
        TextView title = player.findViewById(R.id.player_title);
        String playing = title.getText().toString();
        engine.onStateChanged(PlayerState.STOPPED);
        idle(() -> false, 10);

        // The next-up card takes JS's next episode: its header, and the episode's title in the player's title.
        assertEquals(List.of("The First Night", "The Second Night", "Player next episode header"), List.of(playing,
                title.getText().toString(), ((PlaybackEndVideoOverlay) player.findViewById(R.id.player_playback_end_overlay)).getTitle()));
    }

    @Test
    public void aDrmErrorOfARootedDeviceShowsTheRootedDeviceDialog() throws Exception {
        AlertDialog dialog = playFilmAndReport(drmError("PLAYBACK_DRM_DEVICE_IS_ROOTED"));

        assertEquals("Error drm rooted title", text(dialog, R.id.alertTitle));
        assertEquals("Error drm rooted message PLAYBACK_DRM_DEVICE_IS_ROOTED", text(dialog, android.R.id.message));
    }

    @Test
    public void licenceTroubleTellsAWeakConnectionFromNoneAndAnUnknownDrmCodeIsAGeneralDrmError() throws Exception {
        assertEquals("Error connection low bandwidth title", text(playFilmAndReport(drmError("PLAYBACK_DRM_COMMUNICATION_ERROR")),
                R.id.alertTitle));

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("Error connection no network title", text(report(drmError("PLAYBACK_DRM_LICENSE_ACQUISITION_TIMED_OUT")), R.id.alertTitle));

        AlertDialog unknown = report(drmError("VGDRM_0x42"));
        assertEquals("Error content na title", text(unknown, R.id.alertTitle));
        assertEquals("Error content na message (15) PLAYBACK_DRM_GENERAL_ERROR", text(unknown, android.R.id.message));
    }

    @Test
    public void aSecondScreenThatTheEngineDetectsShowsTheMirroringDialog() throws Exception {
        assertEquals("Error display mirroring title", text(playFilmAndReport(engine ->
                engine.onError(new PlayerError("EDD", "external display detected", true, ""))), R.id.alertTitle));
    }

    /**
     * Opens the player on the first episode of a series whose credits start at 58:20, JS answering the request for the
     * series' next episode as given; the engine then reports that the hour-long episode plays.
     */
    private void playFirstEpisode(BiConsumer<RNRequestDispatcherModule, Integer> nextEpisode) throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("getNextEpisodeDetail".equals(method) && "/series/the-nights".equals(args.getString(1))) {
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> {
                    nextEpisode.accept(dispatcher, args.getInt(0));
                    nextEpisodeAnswered = true;
                });
            } else if ("emit".equals(method) && "reportStart".equals(args.getString(0))) {
                started.add(args.getMap(1).getString("assetId"));
            }
        });
        open(VideoMetaData.builderWithDefaults()
                .setAssetId("ep-1")
                .setTitle("The First Night")
                .seriesName("The Nights")
                .setSeriesName("/series/the-nights") // the series' slug, under the builder's generated name
                .seasonNumber("1")
                .setStartTime(3500L));
        engine.onStateChanged(PlayerState.PLAYING);
        engine.onPlaybackDurationChanged(AN_HOUR, AN_HOUR);
        idle(() -> nextEpisodeAnswered, 200);
    }

    /** JS's answer naming the series' next episode, The Second Night, in the season given. */
    private static BiConsumer<RNRequestDispatcherModule, Integer> nextEpisodeOfSeason(int season) {
        return (dispatcher, handler) -> dispatcher.receivedData(handler, Arguments.makeNativeMap(Map.of("result", Map.of(
                "title", "The Second Night", "contentId", "ep-2", "providerVariantId", "pv-2", "seriesName", "The Nights", "landscapeUrl", "/next.jpg",
                "seasonNumber", season, "episodeNumber", 2, "classification", "15"))));
    }

    /** The binge overlay once the engine has reported the position (null while none is inflated). */
    private View atPosition(long position) throws InterruptedException {
        engine.onPositionChanged(position);
        idle(() -> false, 10);
        return player.findViewById(R.id.binge_overlay_view);
    }

    /** Opens the player on a film and reports the engine's error, once the dialog of the engine's licence refusal is set aside. */
    private AlertDialog playFilmAndReport(Consumer<PlayerEventListener> error) throws Exception {
        open(VideoMetaData.builderWithDefaults().setAssetId("film-42").setTitle("The Long Film"));
        idle(() -> dialogFragment() != null, 200);
        return report(error);
    }

    private static Consumer<PlayerEventListener> drmError(String code) {
        return engine -> engine.onPlaybackDrmError(new PlaybackDrmError(code, 7));
    }

    /** Dismisses the dialog on screen (the player shows one at a time), then reports the engine's error: the dialog it shows. */
    private AlertDialog report(Consumer<PlayerEventListener> error) throws InterruptedException {
        FragmentManager fragments = player.getSupportFragmentManager();
        dialogFragment().dismiss();
        fragments.executePendingTransactions();
        error.accept(engine);
        idle(() -> dialogFragment() != null, 200);
        return (AlertDialog) dialogFragment().getDialog();
    }

    private void open(VideoMetaData.VideoMetaDataBuilder programme) throws Exception {
        Intent intent = PlayerActivityTest.preparedPlayerIntent(server, programme
                .setVideoType(PlayerContentType.VOD_OTT)
                .setColorPalette(ColorPalette.builder().build())
                .classification("15")
                .build());
        if (featureToggles != null) {
            SignedInDownloads.storeFeatureToggles((NowTVApp) RuntimeEnvironment.getApplication(), featureToggles);
        }
        screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        engine = KeepAliveTest.engineListenerOf(player);
    }

    private DialogFragment dialogFragment() {
        return (DialogFragment) player.getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG);
    }

    /** Lets the main looper's clock run (JS and the SPS server answer on their own threads) until done, some rounds at most. */
    private static void idle(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
