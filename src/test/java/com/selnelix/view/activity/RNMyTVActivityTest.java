/*
 * Drives My TV through its downloads delete mode. A JS-side handler records the action names sent
 * through JSReduxModule.performAction. The test switches delete mode on through the downloads
 * native module, as JS would, then clicks the toolbar's navigation button twice. The first click
 * must restore the normal title and send exactly one toggleDelete action. The second click, made
 * once delete mode is off, must start the main screen. Titles are compared with the localiser's
 * labels rather than fixed strings.
 */
package com.selnelix.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNDownloadsModule;
import com.selnelix.services.ReactModules;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * My TV (opened on its watchlist): JS switches its downloads to delete mode, the toolbar's close
 * leaves delete mode and tells JS's store, and Up then goes to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNMyTVActivityTest {

    /**
     * Compared whole below, so any extra or repeated action fails the test. Copy-on-write lets the
     * handler append while the assertion reads.
     */
    private final List<String> actions = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsDeleteModeIsLeftByTheToolbarsCloseAndUpOpensTheMainScreen() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSReduxModule.performAction".equals(module + "." + method)) {
                // Element 0 of performAction's arguments is taken as the action name; the rest of
                // the payload is not checked.
                actions.add(((ReadableArray) arguments).getString(0));
            }
        });
        // Called only for the app's start-up; the launcher's next intent is dropped.
        AppStart.nextStarted(AppStart.startLauncher());
        RNMyTVActivity myTv = Robolectric.buildActivity(RNMyTVActivity.class,
                RNMyTVActivity.createWatchlistIntent(RuntimeEnvironment.getApplication())).setup().get();
        // a frame passes, in which the toolbar makes its menu
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The same view shows both the delete-mode title and the normal title, so it is held
        // across all the steps.
        TextView title = myTv.findViewById(R.id.title);

        // Reaches the module through the current React context and calls it directly, the way a JS
        // call would arrive.
        NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(RNDownloadsModule.class).toggleDownloadUiState();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(label(myTv, R.array.downloads_delete_mode_title), title.getText().toString());

        // While delete mode is on, the navigation button acts as close: this click leaves delete
        // mode instead of going up.
        navigationButton(myTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(label(myTv, R.array.label_my_tv_title), title.getText().toString());
        assertEquals(List.of("toggleDelete"), actions);

        // Delete mode is now off, so the same button now acts as Up.
        navigationButton(myTv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(myTv).getNextStartedActivity().getComponent().getClassName());
    }

    private static String label(RNMyTVActivity activity, int key) {
        // Labels are looked up through the localiser with the activity's resources, the same way
        // the screen gets its titles.
        return ReactModules.getLocaliser().getLabel(activity.getResources(), key);
    }

    /**
     * Returns the first ImageButton among the toolbar's direct children. If there is none, the
     * toolbar shows no navigation icon and the test fails.
     */
    private static View navigationButton(RNMyTVActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no navigation button");
    }
}
