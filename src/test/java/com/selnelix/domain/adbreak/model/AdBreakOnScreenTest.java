/*
 * Starts the player activity against a local SPS server with a VOD film, waits for the licence
 * alert and dismisses it, then drives the player through its engine listener. It reports the
 * playing state, an hour-long duration and one mid-roll break of two ads, then a position inside
 * the break, and checks the ad countdown and the ad progress bar. After the break ends, it checks
 * that both hide and the secondary seek bar shows.
 */
package com.selnelix.domain.adbreak.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selnelix.AppStart;
import com.selnelix.analytics.KeepAliveTest;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.PlayerActivity;
import com.selnelix.player.PlayerActivityTest;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.core.player.addon.common.adbreak.AdBreakData;
import com.sky.core.player.addon.common.adbreak.AdBreakMode;
import com.sky.core.player.addon.common.adbreak.AdBreakType;
import com.sky.core.player.addon.common.adbreak.AdData;
import com.sky.core.player.addon.common.adbreak.AdIntegration;
import com.sky.core.player.addon.common.adbreak.AdOrigin;
import com.sky.core.player.addon.common.adbreak.AdPlacement;
import com.sky.core.player.addon.common.adbreak.AdPosition;
import com.sky.core.player.addon.common.adbreak.AdServer;
import com.sky.core.player.addon.common.adbreak.AdStatus;
import com.sky.core.player.sdk.common.PlayerState;
import com.sky.core.player.sdk.engine.PlayerEventListener;
import com.sky.core.player.sdk.time.SeekableTimeRange;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.List;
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
 * An ad break on the player screen. The engine's licence check stays in force, so the test begins behind it: it
 * reports to the player's session the ad break a licensed engine reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class AdBreakOnScreenTest {

    private LocalSpsServer server;
    private ActivityController<PlayerActivity> player;

    @After
    public void tearDown() {
        // Either field can still be null if the test failed before assigning it, hence the checks.
        if (player != null) {
            // The player goes through pause, stop and destroy before the JS side, the server and
            // Koin are stopped.
            player.pause().stop().destroy();
        }
        AppStart.stopJsSide();
        if (server != null) {
            server.stop();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anAdBreakShowsItsLengthAndCountdownUntilItEnds() throws Exception {
        server = new LocalSpsServer();
        VideoMetaData film = VideoMetaData.builderWithDefaults().setVideoType(PlayerContentType.VOD_OTT).setAssetId("film-7")
                .setColorPalette(ColorPalette.builder().build()).classification("12").build();
        player = Robolectric.buildActivity(PlayerActivity.class, PlayerActivityTest.preparedPlayerIntent(server, film)).setup();
        // The engine's licence refusal is set aside: from here on the test reports what a licensed engine reports.
        FragmentManager fragments = player.get().getSupportFragmentManager();
        // Waits up to 5 s for the alert to be added before dismissing it.
        idle(() -> fragments.findFragmentByTag(SimpleAlertDialog.TAG) != null);
        ((DialogFragment) fragments.findFragmentByTag(SimpleAlertDialog.TAG)).dismiss();
        // From here the engine listener receives the reports of a licensed engine, starting with
        // the playing state and a duration range of 0 to 3,600,000 ms, one hour.
        PlayerEventListener engine = KeepAliveTest.engineListenerOf(player.get());
        SeekableTimeRange hour = new SeekableTimeRange(0L, 3_600_000L, null);
        engine.onStateChanged(PlayerState.PLAYING);
        engine.onPlaybackDurationChanged(hour, hour);
        // The break lasts 30,000 ms, the sum of its two ads of 10,000 and 20,000 ms. It is
        // position 1 of 2, as a mid-roll.
        AdBreakData adBreak = new AdBreakData.Original("break-1", List.of(ad("ad-1", 10_000L, 1), ad("ad-2", 20_000L, 2)),
                30_000L, new AdPosition(1, 2, AdBreakType.MidRoll), AdBreakMode.Main, AdPlacement.InStream, 600_000L,
                new AdOrigin(AdIntegration.SSAI, AdServer.Freewheel), null);

        engine.onAdBreakDataReceived(List.of(adBreak));
        engine.onAdBreakStarted(adBreak);
        // 12,500 ms into the break is past the first ad's 10,000 ms, so the second ad is passed as
        // the current one.
        engine.onAdPositionUpdate(612_500L, 12_500L, adBreak.getAds().get(1), adBreak);
        // A supplier that never turns true makes idle run all 50 rounds: 5 s of looper time and
        // 2.5 s of real sleep.
        idle(() -> false);
        // The countdown should show the break's 30,000 ms less the 12,500 elapsed, 17,500 ms, as
        // 0:18, so a half second left counts as a whole one.
        View countdown = player.get().findViewById(R.id.player_ad_countdown);
        SeekBar adProgress = player.get().findViewById(R.id.ad_seekbar);

        // The break's 30 s run on the ad bar, 12.5 s gone; the countdown shows what is left.
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, 30_000, 12_500, "0:18"), List.of(countdown.getVisibility(),
                adProgress.getVisibility(), adProgress.getMax(), adProgress.getProgress(),
                ((TextView) countdown.findViewById(R.id.player_elapsed_remaining_time_ad_count_down_vod)).getText().toString()));
        // After the break ends, the countdown and the ad bar are expected to be INVISIBLE rather
        // than GONE, and the secondary seek bar visible.
        engine.onAdBreakEnded(adBreak);
        idle(() -> false);
        assertEquals(List.of(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), List.of(countdown.getVisibility(),
                adProgress.getVisibility(), player.get().findViewById(R.id.secondary_seekbar).getVisibility()));
    }

    /**
     * Every ad gets a position out of 2 as a mid-roll and starts unwatched; only the id, duration
     * and index vary.
     */
    private static AdData ad(String id, long duration, int index) {
        return new AdData("Ad " + index, id, "Advertiser", duration, null, null, AdStatus.Unwatched,
                new AdPosition(index, 2, AdBreakType.MidRoll), null, null, null, null, null, List.of(), null, List.of(), null);
    }

    /** Lets the main looper's clock run (the session answers on other threads) until done, 5 s at most. */
    private static void idle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so a supplier that is already done returns
        // at once. Each round advances the looper clock by 100 ms and sleeps 50 ms of real time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
