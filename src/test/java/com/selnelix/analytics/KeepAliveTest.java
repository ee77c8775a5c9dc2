/*
 * Builds PlayerActivity for a VOD film from a prepared intent served by a local SPS server.
 * RxJava's io scheduler is replaced by a TestScheduler while the film is reported as playing, so
 * the keep-alive interval runs on a clock the test steps by hand. At 1769 seconds no KEEP_ALIVE is
 * tracked; one more second, 1770 s or 29.5 minutes, brings it. After the player is paused, another
 * full interval must add no hit. tearDown undoes the scheduler handler, tracker, JS side, Koin and
 * server.
 */
package com.selnelix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnelix.AppStart;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.player.PlayerActivity;
import com.selnelix.player.PlayerActivityTest;
import com.selnelix.player.model.VideoMetaData;
import com.sky.core.player.sdk.common.PlayerState;
import com.sky.core.player.sdk.engine.PlayerEventListener;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
 * While a programme plays, the player sends a keep-alive hit every 29.5 minutes (without the programme type
 * that its other hits carry); leaving the player stops them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KeepAliveTest {

    /**
     * Created in the test and stopped in tearDown only if it exists, so a failure before it is
     * created does not add an error there.
     */
    private LocalSpsServer server;
    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        // Resets the io scheduler handler even when the test fails before it is cleared.
        RxJavaPlugins.reset();
        tracker.uproot();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aPlayingProgrammeSendsAKeepAliveEveryHalfHourUntilThePlayerIsLeft() throws Exception {
        server = new LocalSpsServer();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivityTest.preparedPlayerIntent(server, VideoMetaData.builderWithDefaults()
                        .setVideoType(PlayerContentType.VOD_OTT)
                        .setAssetId("film-42")
                        .setTitle("The Long Film")
                        .setColorPalette(ColorPalette.builder().build())
                        .classification("15")
                        .build())).setup();
        // Runs the player's pending start-up work before the clock is swapped in.
        shadowOf(Looper.getMainLooper()).idle();
        TestScheduler clock = new TestScheduler();
        // While this handler is set, Schedulers.io() returns the TestScheduler, so io work that
        // playing schedules advances only with the test's clock.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        tracker.plant();

        // The engine's licence stays in force here, so the test reports what the engine reports once the film plays.
        engineListenerOf(player.get()).onStateChanged(PlayerState.PLAYING);
        // The main looper runs the playing state's work while the handler is still in place; it is
        // cleared at once after, so later io work uses the real scheduler.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.setIoSchedulerHandler(null);
        // One second short of the 1770 s interval, so no keep-alive may be tracked yet.
        clock.advanceTimeBy(1769, TimeUnit.SECONDS);
        // Real time for any hit that another thread posts to arrive before the check.
        Thread.sleep(200);
        assertFalse(tracker.hits.toString(), tracker.hits.toString().contains("KEEP_ALIVE"));
        // The clock now reaches 1770 s and the interval fires.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Map<?, ?> keepAlive = tracker.await("trackAction KEEP_ALIVE ");

        assertEquals("player", keepAlive.get("pageType"));
        // The other player hits carry programType; the keep-alive must not.
        assertFalse(keepAlive.toString(), keepAlive.containsKey("programType"));
        // The count after the first keep-alive; after the pause, a full further interval must
        // leave it unchanged.
        int sent = tracker.hits.size();
        player.pause();
        clock.advanceTimeBy(1770, TimeUnit.SECONDS);
        Thread.sleep(200);
        assertEquals(tracker.hits.toString(), sent, tracker.hits.size());
    }

    /** The player session that the engine reports to: the one the player screen's view started. */
    public static PlayerEventListener engineListenerOf(PlayerActivity player) throws Exception {
        // Follows private fields from the video player view to its playerView, that view's
        // delegate and its sessionControllerManager; getItem on the last gives the listener.
        Object view = field(player.findViewById(R.id.videoplayer), "playerView");
        Object holder = field(field(view, "delegate"), "sessionControllerManager");
        return (PlayerEventListener) holder.getClass().getMethod("getItem").invoke(holder);
    }

    /**
     * getDeclaredField finds only fields declared on the owner's own runtime class, not inherited
     * ones, and throws NoSuchFieldException for any other name.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
