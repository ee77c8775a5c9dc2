package com.selnelix.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNLabelingModule;
import com.selnelix.react.rnModule.RNParentalPinModule;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.ParentalPinRNActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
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
 * Screens with cast on: the main screen's toolbar cast item and mini controls of the programme on the receiver, and
 * the cast button that the kids home holds in its own layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class CastOnScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> screen;

    @After
    public void tearDown() throws Exception {
        // The paused screen's cast parts leave the shared cast message dispatcher and cast context.
        if (screen != null) {
            screen.pause();
        }
        PlayServicesDevice.reset();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theToolbarsCastItemLooksForDevicesRunningTheReceiverTheJsSideStored() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        new RNPreferencesModule(new ReactApplicationContext(app)).setString("C0FFEE42", "chromecastAppId");
        MainActivity screen = openMainScreen(opened);

        MediaRouteActionProvider cast = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.media_route_menu_item));
        assertEquals(Arrays.asList(CastMediaControlIntent.categoryForCast("C0FFEE42")),
                cast.getRouteSelector().getControlCategories());
    }

    @Test
    public void theMiniControlsShowTheProgrammeCastToTheDeviceUntilTheSessionEnds() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        labels(R.string.chromecast_casting_to_device);
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Show");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, "Episode 1");
        cast(new MediaInfo.Builder("programme-1").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata)
                .setStreamDuration(1800000));

        View controls = openMainScreen(opened).getSupportFragmentManager()
                .findFragmentById(R.id.cast_mini_controller).getView();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("Show: Episode 1", ((TextView) controls.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Casting to Living room",
                ((TextView) controls.findViewById(R.id.subtitle_view)).getText().toString());

        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void theMiniControlsOfferThePinEntryThatTheReceiverAsksForAndOpenThePinScreen() throws Exception {
        jsAnswersPinNotLocked();
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        labels(R.string.chromecast_casting_to_device, R.string.chromecast_linear_pin_prompt_enter_pin);
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Late Film");
        metadata.putString("certification", "18");
        cast(new MediaInfo.Builder("channel-1").setStreamType(MediaInfo.STREAM_TYPE_LIVE).setMetadata(metadata));
        View controls = openMainScreen(opened).getSupportFragmentManager()
                .findFragmentById(R.id.cast_mini_controller).getView();
        View prompt = controls.findViewById(R.id.cc_slide_in_layout);
        assertEquals(View.GONE, prompt.getVisibility());

        CastManager.getInstance(app).getRemoteMediaClient().receiverReports(new JSONObject().put("shouldShowPin", true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, prompt.getVisibility());
        TextView enterPin = controls.findViewById(R.id.cc_watch_next_episode_button);
        assertEquals(app.getString(R.string.chromecast_linear_pin_prompt_enter_pin), enterPin.getText().toString());

        enterPin.performClick();
        Intent pin = null;
        for (int i = 0; i < 50 && pin == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pin = shadowOf((Activity) screen.get()).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(ParentalPinRNActivity.class.getName(), pin.getComponent().getClassName());
    }

    @Test
    public void theMiniControlsShowHowFarTheLiveProgrammeOnTheReceiverHasRun() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "News");
        // On air for a quarter of its hour and 18 seconds more (25.5 %).
        metadata.putString("startTime", String.valueOf(System.currentTimeMillis() / 1000 - 15 * 60 - 18));
        metadata.putString("duration", "3600");
        cast(new MediaInfo.Builder("channel-1").setStreamType(MediaInfo.STREAM_TYPE_LIVE).setMetadata(metadata));

        ProgressBar progress = openMainScreen(opened).findViewById(R.id.progressBar);
        assertEquals(100, progress.getMax());
        assertEquals(25, progress.getProgress());
    }

    @Test
    public void theKidsHomesCastButtonShowsAndLooksForDevicesRunningTheStoredReceiver() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        new RNPreferencesModule(new ReactApplicationContext(app)).setString("C0FFEE42", "chromecastAppId");
        CastManagerTest.enableCast(app);

        ActivityController<KidsActivity> kids = Robolectric.buildActivity(KidsActivity.class,
                new Intent(app, KidsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup();
        screen = kids;
        shadowOf(Looper.getMainLooper()).idle();

        NowTvMediaRouteButton button = kids.get().findViewById(R.id.media_route_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, kids.get().findViewById(R.id.media_route_container).getVisibility());
        assertEquals(Arrays.asList(CastMediaControlIntent.categoryForCast("C0FFEE42")),
                button.getRouteSelector().getControlCategories());
    }

    /** JS answers that the PIN is not locked. */
    public static void jsAnswersPinNotLocked() {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("isPinLocked".equals(method)) {
                RNParentalPinModule pin = instance.getNativeModule(RNParentalPinModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> pin.receivePinLocked(false));
            }
        });
    }

    /** JS's localiser sends each label under its key; here the text is the key itself. */
    public static void labels(int... keys) {
        JavaOnlyArray labels = new JavaOnlyArray();
        for (int key : keys) {
            labels.pushMap(JavaOnlyMap.of("key", RuntimeEnvironment.getApplication().getString(key),
                    "value", RuntimeEnvironment.getApplication().getString(key)));
        }
        NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(RNLabelingModule.class).writeToRealm(labels);
    }

    /** The user casts to the living room's device, where the programme is loaded and plays. */
    private void cast(MediaInfo.Builder programme) {
        CastManagerTest.enableCast(app);
        CastManager castManager = CastManager.getInstance(app);
        CastManagerTest.castTo(app, "Living room");
        castManager.loadMedia(programme.setContentType("application/dash+xml").setCustomData(new JSONObject()).build(),
                60, true, null, r -> { });
    }

    private MainActivity openMainScreen(Intent opened) {
        CastManagerTest.enableCast(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        screen = main;
        // The toolbar's menu is made at the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.get();
    }
}
