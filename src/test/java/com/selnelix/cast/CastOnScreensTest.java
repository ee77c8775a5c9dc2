/*
 * Drives whole screens under Robolectric with cast on and reads what the cast framework recorded.
 * Covered are the main screen's toolbar route item and its one-time introductory overlay, and the
 * mini controller fragment with its title, PIN prompt and live progress. Also covered are the kids
 * screen's own route button, and the playback preparation handing a film or a PIN to the receiver.
 * The screen and devices fields carry the opened activity and a fake route provider to tearDown.
 * tearDown pauses the one and removes the other, then clears the media router singleton. Helpers
 * answer JS calls through AppStart.playJsSide and seed JS labels through the labeling module.
 */
package com.selnelix.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.cast.ui.NowTvExpandedControlsActivity;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.feature.Feature;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.rnModule.RNLabelingModule;
import com.selnelix.react.rnModule.RNParentalPinModule;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.ParentalPinRNActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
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
 * Screens with cast on: the main screen's toolbar cast item with its one-time introduction, and mini controls of the programme on the receiver, and
 * the cast button that the kids home holds in its own layout; the playback preparation hands the programme to the receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class CastOnScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // This field is set by openMainScreen and by the kids test. The PIN test also reads it to find
    // the activity that started the PIN screen.
    private ActivityController<?> screen;

    // Only deviceOnTheNetwork sets this fake provider, so tearDown cleans up the router only in
    // tests that listed a device.
    private MediaRouteProvider devices;

    // A VOD film with classification 18. Its asset id film-42 is the content id the preparation
    // tests expect on the receiver.
    private final VideoMetaData film = VideoMetaData.builderWithDefaults().setVideoType(PlayerContentType.VOD_OTT)
            .setAssetId("film-42").setTitle("The Long Film").setColorPalette(ColorPalette.builder().build())
            .classification("18").build();

    @After
    public void tearDown() throws Exception {
        if (devices != null) {
            // The provider is removed before the static router is cleared, so the fake living-room
            // route cannot appear in a later test's router.
            MediaRouter.getInstance(app).removeProvider(devices);
            newMediaRouter();
        }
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
        // The receiver id is stored before the screen opens. The assert shows that the toolbar's
        // route selector was built from this stored id.
        new RNPreferencesModule(new ReactApplicationContext(app)).setString("C0FFEE42", "chromecastAppId");
        MainActivity screen = openMainScreen(opened);

        MediaRouteActionProvider cast = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.media_route_menu_item));
        // The selector holds exactly one control category, the cast category for the stored id, so
        // the picker matches only devices running that receiver.
        assertEquals(Arrays.asList(CastMediaControlIntent.categoryForCast("C0FFEE42")),
                cast.getRouteSelector().getControlCategories());
    }

    @Test
    public void theMiniControlsShowTheProgrammeCastToTheDeviceUntilTheSessionEnds() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        // Only the labels the assertions read are seeded. The subtitle "Casting to Living room" is
        // built from the casting-to label and the device name.
        labels(R.string.chromecast_casting_to_device);
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Show");
        metadata.putString(MediaMetadata.KEY_SUBTITLE, "Episode 1");
        // The programme is loaded before the main screen exists. The mini controller built later
        // still shows the session and media already on the receiver. 1800000 ms is a 30-minute
        // stream.
        cast(new MediaInfo.Builder("programme-1").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata)
                .setStreamDuration(1800000));

        View controls = openMainScreen(opened).getSupportFragmentManager()
                .findFragmentById(R.id.cast_mini_controller).getView();
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The title line joins the title and subtitle metadata with ": ".
        assertEquals("Show: Episode 1", ((TextView) controls.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Casting to Living room",
                ((TextView) controls.findViewById(R.id.subtitle_view)).getText().toString());

        // Passing true stops casting as the session ends. Idling lets the controller react and
        // hide itself.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void theMiniControlsOfferThePinEntryThatTheReceiverAsksForAndSendItTheRightPinsAnswer() throws Exception {
        // Registered before the app starts, so the JS side answers isPinLocked with false whenever
        // it is asked during this test.
        jsAnswersPinNotLocked();
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        labels(R.string.chromecast_casting_to_device, R.string.chromecast_linear_pin_prompt_enter_pin);
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "Late Film");
        metadata.putString("certification", "18");
        // A live channel with an 18 certification. The prompt still stays hidden until the
        // receiver itself reports that a PIN is needed.
        cast(new MediaInfo.Builder("channel-1").setStreamType(MediaInfo.STREAM_TYPE_LIVE).setMetadata(metadata));
        View controls = openMainScreen(opened).getSupportFragmentManager()
                .findFragmentById(R.id.cast_mini_controller).getView();
        View prompt = controls.findViewById(R.id.cc_slide_in_layout);
        assertEquals(View.GONE, prompt.getVisibility());

        // The receiver's report of shouldShowPin true is what slides the prompt in. Idling
        // delivers the report on the main thread.
        CastManager.getInstance(app).getRemoteMediaClient().receiverReports(new JSONObject().put("shouldShowPin", true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, prompt.getVisibility());
        TextView enterPin = controls.findViewById(R.id.cc_watch_next_episode_button);
        assertEquals(app.getString(R.string.chromecast_linear_pin_prompt_enter_pin), enterPin.getText().toString());

        enterPin.performClick();
        Intent pin = null;
        // The PIN screen starts after asynchronous work. Each of at most 50 rounds advances the
        // main looper by 50 ms and also sleeps 50 ms of real time, until the shadow records a
        // started activity.
        for (int i = 0; i < 50 && pin == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pin = shadowOf((Activity) screen.get()).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(ParentalPinRNActivity.class.getName(), pin.getComponent().getClassName());

        // the PIN screen answers that the PIN is right: the receiver hears it
        shadowOf((Activity) screen.get()).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("IS_VALID_PIN", true));
        // The success command arrives with an empty payload after its colon.
        assertTrue(CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession()
                .getReceivedMessages(CastManagerTest.COMMANDS).contains("parentalPinSuccess:"));
    }

    @Test
    public void theMiniControlsShowHowFarTheLiveProgrammeOnTheReceiverHasRun() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        labels(R.string.chromecast_casting_to_device);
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
        // The kids screen is built directly rather than through openMainScreen. That is why the
        // receiver id and the cast toggle are set here by hand before setup.
        new RNPreferencesModule(new ReactApplicationContext(app)).setString("C0FFEE42", "chromecastAppId");
        CastManagerTest.enableCast(app);

        ActivityController<KidsActivity> kids = Robolectric.buildActivity(KidsActivity.class,
                new Intent(app, KidsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup();
        // The controller is kept in the screen field so that tearDown pauses this screen too.
        screen = kids;
        shadowOf(Looper.getMainLooper()).idle();

        NowTvMediaRouteButton button = kids.get().findViewById(R.id.media_route_button);
        // Both the button and the container holding it in the kids layout must be visible. The
        // button carries its own route selector for the stored receiver.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, kids.get().findViewById(R.id.media_route_container).getVisibility());
        assertEquals(Arrays.asList(CastMediaControlIntent.categoryForCast("C0FFEE42")),
                button.getRouteSelector().getControlCategories());
    }

    @Test
    public void theCastIntroductionShowsOverTheToolbarsCastItemUntilTheUserTapsItAway() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        new RNPreferencesModule(new ReactApplicationContext(app)).setString("C0FFEE42", "chromecastAppId");
        labels(R.string.chromecast_introdution_overlay);
        // A matching route is put on the network before the screen opens, so the toolbar's cast
        // item has a device to find.
        deviceOnTheNetwork("C0FFEE42");
        MainActivity main = openMainScreen(opened);
        // The onboarding toggle is switched on only after the screen is built. The overlay still
        // appears at the state change castTo causes, so the toggle only needs to be in place by
        // then.
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"chromecast\": true, \"chromecastOnboarding\": true}").commit();
        Feature.clearCache();

        CastManagerTest.castTo(app, "Living room");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The overlay is searched for across the window's whole view tree.
        View overlay = overlay(main.getWindow().getDecorView());
        assertNotNull("no cast introduction over the main screen", overlay);
        assertTrue(overlay.isShown());
        assertTrue(withText(overlay, app.getString(R.string.chromecast_introdution_overlay)));
        // the user taps it away; at the next change of the cast state it stays away
        View highlight = ((ViewGroup) overlay).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        highlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        highlight.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the cast introduction stayed after the tap", overlay(main.getWindow().getDecorView()));
        // Ending the session is the next change of the cast state. The overlay must stay absent
        // through it.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull("the cast introduction showed twice", overlay(main.getWindow().getDecorView()));
    }

    @Test
    public void aProgrammePreparedWhileCastingIsLoadedOnTheReceiverAndTheCastControlsOpen() throws Exception {
        CastSession session = castingFromTheMainScreen();

        // AppStart.nextStarted returns the activity the preparation started. While casting, that
        // is the expanded controls, and the film is already loaded on the receiver.
        Activity preparation = Robolectric.buildActivity(PlayBackPreparationActivity.class,
                PlayBackPreparationActivity.createIntent(app, film)).setup().get();
        Intent next = AppStart.nextStarted(preparation);

        assertEquals("film-42", session.getRemoteMediaClient().getMediaInfo().getContentId());
        assertEquals(NowTvExpandedControlsActivity.class.getName(), next.getComponent().getClassName());
        // once: a second copy would stay under the first, and Back would show the controls again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(preparation).getNextStartedActivity());
    }

    @Test
    public void thePinEnteredForTheProgrammeGoesToTheReceiverInsteadOfItsLoad() throws Exception {
        CastSession session = castingFromTheMainScreen();

        // The parental-PIN intent carries the entered PIN, "1234".
        Robolectric.buildActivity(PlayBackPreparationActivity.class,
                PlayBackPreparationActivity.createParentalPinIntent(app, film, "1234")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The setPin action is the second message on the channel. In CastManagerTest's trace, a
        // new session's first message is the connect command.
        assertEquals("{\"action\":{\"type\":\"setPin\",\"payload\":\"1234\"}}",
                session.getReceivedMessages(CastManagerTest.COMMANDS).get(1));
        // Nothing was loaded: the PIN message replaced the film's load.
        assertNull(session.getRemoteMediaClient().getMediaInfo());
    }

    /** A signed-in user on the main screen casts to the living room's receiver, which says it is up. */
    private CastSession castingFromTheMainScreen() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        // The user is signed in before the main screen opens. The receiver then sends a
        // configuration message on the command channel before any test hands over a programme.
        SignedInDownloads.signIn();
        openMainScreen(opened);
        CastSession session = CastManagerTest.castTo(app, "Living room");
        session.receiverSends(CastManagerTest.COMMANDS, "{\"type\":\"configuration\",\"payload\":{}}");
        return session;
    }

    /**
     * A cast device on the network that runs the receiver: the media router lists its route. The router is a new
     * process's (an earlier test's one is bound to that test's system router).
     */
    private void deviceOnTheNetwork(String receiver) throws Exception {
        newMediaRouter();
        IntentFilter cast = new IntentFilter();
        cast.addCategory(CastMediaControlIntent.categoryForCast(receiver));
        // The anonymous subclass is needed because MediaRouteProvider is abstract. It only
        // publishes a descriptor and handles no route control.
        devices = new MediaRouteProvider(app) { };
        // One enabled route whose control filter has the receiver's cast category, so a selector
        // built for that id matches it.
        devices.setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(new MediaRouteDescriptor.Builder(
                "living-room", "Living room").addControlFilter(cast).setEnabled(true).build()).build());
        MediaRouter.getInstance(app).addProvider(devices);
        // Idling lets the router take in the new provider's descriptor so that the route is
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void newMediaRouter() throws Exception {
        // Reflection clears the private static sGlobal field, so the next MediaRouter.getInstance
        // builds fresh global state. This only works while the field keeps that name.
        java.lang.reflect.Field global = MediaRouter.class.getDeclaredField("sGlobal");
        global.setAccessible(true);
        global.set(null, null);
    }

    // Depth-first search that returns the first IntroductoryOverlay it meets, or null when none is
    // attached.
    private static View overlay(View view) {
        if (view instanceof IntroductoryOverlay) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = overlay(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Depth-first search. contentEquals compares the TextView's CharSequence with the string
    // without converting it first.
    private static boolean withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (withText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** JS answers that the PIN is not locked. */
    public static void jsAnswersPinNotLocked() {
        // The handler answers only isPinLocked and ignores every other JS call. The answer is
        // posted on the native modules queue thread, where bridge calls from JS are run.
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
            // Key and value are the same resource text, so a screen showing a seeded label shows
            // the resource string unchanged.
            labels.pushMap(JavaOnlyMap.of("key", RuntimeEnvironment.getApplication().getString(key),
                    "value", RuntimeEnvironment.getApplication().getString(key)));
        }
        // Writes the labels through the labeling module into the store the screens read labels
        // from.
        NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(RNLabelingModule.class).writeToRealm(labels);
    }

    /** The user casts to the living room's device, where the programme is loaded and plays. */
    private void cast(MediaInfo.Builder programme) {
        // The toggle is enabled before getInstance, which returns null while it is off.
        CastManagerTest.enableCast(app);
        CastManager castManager = CastManager.getInstance(app);
        CastManagerTest.castTo(app, "Living room");
        // 60 is the start position in seconds, going by the 90 to 90000 ms trace in
        // CastManagerTest.
        castManager.loadMedia(programme.setContentType("application/dash+xml").setCustomData(new JSONObject()).build(),
                60, true, null, r -> { });
    }

    private MainActivity openMainScreen(Intent opened) {
        // The toggle is set before setup so the main screen is built with its cast parts. The
        // controller is kept in the screen field for tearDown's pause.
        CastManagerTest.enableCast(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        screen = main;
        // The toolbar's menu is made at the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.get();
    }
}
