/*
 * Robolectric tests that run the started app through its real screens. open records each activity
 * controller in screens and pauses the one in front, and closeScreens tears them down after each
 * test in reverse order. The helpers move the main looper clock in 100 ms steps, with short real
 * sleeps for the app's background threads, and give up after 100 rounds, returning null or the
 * partial result for the test to assert. overlayIn walks the fragment tree, child fragments
 * included, to find an OfflineFragment's view, and the rule signs out and stops the JS side and
 * Koin after each test.
 */
package com.selnelix.downloads.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.bratevel.ui.mytv.MyTvActivity;
import com.bratevel.ui.mytv.MyTvTab;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.startup.StartupActivity;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.RNActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline overlay as the started app shows it (JS's menu chooses the kids home, JS answers the
 * request for its rails with an error, and the kids home puts the overlay over itself; the main
 * screen's home page starts offline) and what its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class OfflineFragmentTest {

    /** The SPS stand-in that signing in talks to; after each test it leaves the process as a start finds it. */
    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    /**
     * Controllers in opening order; only the last one is resumed, since open pauses the one before
     * it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Leaves no screen resumed, the last opened first. */
    @After
    public void closeScreens() {
        // Runs from the last: only the last needs pausing, because open already paused the others.
        // With main and kids open, kids is paused, stopped and destroyed, then main is stopped and
        // destroyed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            (i == screens.size() - 1 ? screens.get(i).pause() : screens.get(i)).stop().destroy();
        }
    }

    @Test
    public void kidsHomeWhoseRailsFailShowsTheOfflineOverlay() throws Exception {
        KidsActivity kids = kidsHomeWithTheOverlay(startMain());
        View overlay = overlayIn(kids.getSupportFragmentManager().getFragments());
        assertNotNull("no offline overlay on the kids home", overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.offline_alert_try_again_button).getVisibility());
    }

    @Test
    public void signedInKidsDownloadsButtonOpensTheKidsDownloads() throws Exception {
        MainActivity main = startMain();
        // signIn stores the toggles {"downloads":true}, and storing this JSON under the same key
        // afterwards turns the kids downloads button on.
        SignedInDownloads.storeFeatureToggles(SignedInDownloads.signIn(), "{\"downloads\":{\"kids\":true}}");
        KidsActivity kids = kidsHomeWithTheOverlay(main);
        View button = overlayIn(kids.getSupportFragmentManager().getFragments())
                .findViewById(R.id.offline_alert_go_to_kids_downloads_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();

        Intent opened = nextStarted(kids);
        assertNotNull("the kids downloads button opened nothing", opened);
        assertEquals(KidsMyDownloadsActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void signedOutKidsDownloadsButtonSignsInFirstThenOpensTheKidsDownloads() throws Exception {
        MainActivity main = startMain();
        // Stored without signing in, so the user is signed out when the button is pressed.
        SignedInDownloads.storeFeatureToggles(NowTVApp.getInstance(), "{\"downloads\":{\"kids\":true}}");
        KidsActivity kids = kidsHomeWithTheOverlay(main);

        overlayIn(kids.getSupportFragmentManager().getFragments())
                .findViewById(R.id.offline_alert_go_to_kids_downloads_button).performClick();

        Intent opened = nextStarted(kids);
        assertNotNull("the kids downloads button opened nothing", opened);
        assertEquals(RNActivity.class.getName(), opened.getComponent().getClassName());
        // The sign-in runs in RNActivity on its StartupStack screen.
        assertEquals("StartupStack", opened.getStringExtra("screen"));
        // the user signs in there, and the startup stack closes
        SignedInDownloads.signIn();
        // The startup screen's RESULT_OK, with no data, is what lets the kids home go on to the
        // downloads.
        shadowOf(kids).receiveResult(opened, Activity.RESULT_OK, null);
        Intent next = nextStarted(kids);
        assertNotNull("signing in went on to nothing", next);
        assertEquals(KidsMyDownloadsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInDownloadsButtonOpensMyTvOnItsDownloadsTab() throws Exception {
        MainActivity main = startMain();
        // With other set, the test expects the general downloads button to show.
        SignedInDownloads.storeFeatureToggles(SignedInDownloads.signIn(), "{\"downloads\":{\"other\":true}}");
        // JS's menu shows the home page, which starts offline
        jsSelectsMenuItem("home", "Home");
        View overlay = shownOverlay(main);
        assertNotNull("no offline overlay on the home page", overlay);
        View button = overlay.findViewById(R.id.offline_alert_go_to_downloads_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();

        Intent opened = nextStarted(main);
        assertNotNull("the downloads button opened nothing", opened);
        assertEquals(MyTvActivity.class.getName(), opened.getComponent().getClassName());
        // Using -1 as the default makes a missing extra fail the comparison.
        assertEquals(MyTvTab.Downloads.INSTANCE.getPosition(), opened.getIntExtra("selected_tab", -1));
    }

    @Test
    public void theHomePagesOverlayGoesOnceTheNetworkIsBack() throws Exception {
        MainActivity main = startMain();
        jsSelectsMenuItem("home", "Home");
        assertNotNull("no offline overlay on the home page", shownOverlay(main));

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tells every callback registered with the shadow that the active network is available, as
        // if the network had come back.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        View overlay = overlayIn(main.getSupportFragmentManager().getFragments());
        // Polls for up to 100 rounds of 100 ms. overlayIn returns null once no added
        // OfflineFragment with a view remains.
        for (int i = 0; i < 100 && overlay != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            overlay = overlayIn(main.getSupportFragmentManager().getFragments());
        }

        assertNull("the offline overlay stayed", overlay);
    }

    @Test
    public void tryAgainRestartsTheAppOnceTheNetworkIsBack() throws Exception {
        KidsActivity kids = kidsHomeWithTheOverlay(startMain());
        View tryAgain = overlayIn(kids.getSupportFragmentManager().getFragments())
                .findViewById(R.id.offline_alert_try_again_button);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // No active network, so try again must do nothing.
        network.setActiveNetworkInfo(null);

        tryAgain.performClick();
        // nextStarted waits through all of its 100 rounds here before returning null.
        assertNull("try again acted while offline", nextStarted(kids));

        // A connected Wi-Fi network becomes the active one.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tryAgain.performClick();
        Intent restart = nextStarted(kids);
        assertNotNull("try again did not restart the app", restart);
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
        // Restarting finishes the kids home as well as starting the startup activity.
        assertTrue(kids.isFinishing());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // as on a device, the screen in front pauses before the next one comes
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause();
        }
        // setup takes the new screen through create, start and resume and makes it visible, so it
        // is the resumed one.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Starts the app and returns its main screen (with the JS side the test has set up, if any). */
    private MainActivity startMain() throws Exception {
        return open(MainActivity.class, AppStart.nextStarted(AppStart.startLauncher()));
    }

    /**
     * On the started app, JS's menu chooses the kids home and JS answers the request for its rails with an
     * error: returns the kids home once it shows the offline overlay.
     */
    private KidsActivity kidsHomeWithTheOverlay(MainActivity main) throws Exception {
        // Handles calls to the JS module JSDispatcherModule. For getKidsRails, it takes the
        // handler id from the first argument and posts an error with that id to the dispatcher on
        // the native modules queue thread.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule".equals(module) && "getKidsRails".equals(method)) {
                int handlerId = ((ReadableArray) arguments).getInt(0);
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedError(handlerId, JavaOnlyMap.of("message", "offline")));
            }
        });
        jsSelectsMenuItem("kidshome", "Kids");
        // Selecting kidshome makes the main screen start the kids home, which is then opened as
        // the new front screen.
        Intent opened = nextStarted(main);
        assertNotNull("the kids page opened nothing", opened);
        KidsActivity kids = open(KidsActivity.class, opened);
        // the screen turns to its main page, and its enter animation ends (Robolectric runs none)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        kids.onEnterAnimationComplete();
        // Waits for the overlay to show; the result is not checked here, because the tests assert
        // it.
        shownOverlay(kids);
        return kids;
    }

    /** The screen's offline overlay once it shows (within ten seconds), else what there is of it. */
    private static View shownOverlay(FragmentActivity screen) throws InterruptedException {
        View overlay = null;
        // Stops once an overlay is found and visible, or after 100 rounds of 100 ms of looper time
        // and 100 ms of real sleep. A found but hidden overlay is returned as it is.
        for (int i = 0; i < 100 && (overlay == null || overlay.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            overlay = overlayIn(screen.getSupportFragmentManager().getFragments());
        }
        return overlay;
    }

    /** JS's menu chooses the item with the given alias. */
    private static void jsSelectsMenuItem(String alias, String title) {
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);
        // The selection runs on the native modules queue thread, and the submenu repeats the alias
        // with the title.
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> menu.onMenuItemSelected(
                JavaOnlyMap.of("alias", alias, "closeDrawer", true, "submenu", JavaOnlyMap.of("alias", alias, "title", title))));
    }

    /** The next screen the activity starts, within ten seconds of the main thread's and the app's background work. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent opened = null;
        // Up to 100 rounds, each of 100 ms of looper time and 10 ms of real sleep. Each intent
        // read is consumed from the shadow.
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            opened = shadowOf(activity).getNextStartedActivity();
        }
        return opened;
    }

    /**
     * Searches depth first. An OfflineFragment yields its view, which may be null, in which case
     * the search goes on. Other fragments are searched through their child manager only when
     * added, as an unattached fragment has no host for one.
     */
    private static View overlayIn(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            View found = fragment instanceof OfflineFragment ? fragment.getView()
                    : fragment.isAdded() ? overlayIn(fragment.getChildFragmentManager().getFragments()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
