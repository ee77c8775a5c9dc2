/*
 * Drives the app from launcher start to a signed-in MainActivity with the myTV toggle on, then
 * taps the toolbar's My TV action view. A fake JS side records each AppRegistry call as a "method
 * [arguments]" string. From those strings the test sees the tray run the MyTvScreen application
 * when the popup opens, and unmount a root tag when a tap on the popup's content closes it. The
 * main looper is idled for 100 ms after each step so posted work runs before the next assertion.
 */
package com.selnelix.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The toolbar's My TV item opens a signed-in user's My TV tray, where JS shows its My TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class MyTvTrayPopupTest {

    @Rule
    public final SignedInDownloads signedIn = new SignedInDownloads();

    @Test
    public void theToolbarsMyTvItemOpensTheTrayWithJsMyTvScreenUntilATapClosesIt() throws Exception {
        // A thread-safe list, so recording and reading need no locking whichever thread the JS
        // callback runs on.
        List<String> screens = new CopyOnWriteArrayList<>();
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("AppRegistry".equals(module)) {
                // Arguments arrive as a ReadableArray, and toArrayList makes them printable,
                // giving entries such as "runApplication [MyTvScreen, ...]".
                screens.add(method + " " + ((ReadableArray) arguments).toArrayList());
            }
        });
        // MainActivity is built from the intent the launcher started, so it opens the way it would
        // after a real launch.
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        // The myTV toggle is stored for the signed-in app before MainActivity is built, so the
        // activity sees it during setup.
        SignedInDownloads.storeFeatureToggles(app, "{\"myTV\":true}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // The toolbar's menu is made at the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Drops the calls made during start-up so the checks below see only what the tap caused.
        screens.clear();

        View myTv = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_my_tv).getActionView();
        // The arriving indicator must be hidden before the tray is opened.
        assertEquals(View.GONE, myTv.findViewById(R.id.my_tv_cnt_arriving_indicator_view).getVisibility());
        myTv.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The tray is looked up as the latest popup window on the application's shadow, not on the
        // activity.
        PopupWindow tray = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no My TV tray", tray);
        assertTrue(tray.isShowing());
        // Passing the recorded list as the message prints every call when no entry matches.
        assertTrue(screens.toString(), screens.stream().anyMatch(s -> s.startsWith("runApplication [MyTvScreen")
                && s.contains("initialRoute") && s.contains("shouldRefresh=true")));
        tray.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(tray.isShowing());
        assertTrue(screens.toString(), screens.stream().anyMatch(s -> s.startsWith("unmountApplicationComponentAtRootTag")));
    }
}
