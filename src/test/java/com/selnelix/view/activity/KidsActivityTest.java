/*
 * Runs the started app through the launcher, then builds MainActivity from the intent the launcher
 * opened. It stores a feature toggle with kids downloads on, for a signed-in or signed-out user.
 * The kids home is opened by sending the menu selection to the menu module on the React
 * native-modules queue. The home's downloads button is then clicked. Signed in, the kids downloads
 * screen starts at once. Signed out, a sign-in screen starts for a result, and a RESULT_OK fed
 * back leads on to the kids downloads. openKidsHome is public static, so other tests can reach the
 * kids home the same way.
 */
package com.selnelix.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The kids home that JS chooses in the menu of the started app: its downloads button (shown while
 * kids downloads are on) opens the kids downloads, and asks a signed-out user to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsActivityTest {

    /**
     * A field rule, so JUnit wraps each test in it.
     */
    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void kidsHomeFromTheMenuOpensTheKidsDownloadsForASignedInUser() throws Exception {
        KidsActivity kids = kidsHomeWithDownloadsChosen(true);

        assertEquals(KidsMyDownloadsActivity.class.getName(),
                shadowOf(kids).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDownloadsButtonSignsInFirstThenOpensTheKidsDownloads() throws Exception {
        KidsActivity kids = kidsHomeWithDownloadsChosen(false);
        // Signed out, the click starts RNActivity for a result instead of the downloads screen.
        ShadowActivity.IntentForResult signIn = shadowOf(kids).getNextStartedActivityForResult();
        assertEquals(RNActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // receiveResult below replies to this same intent, so the activity gets the result under
        // the code asserted here.
        assertEquals(113, signIn.requestCode);

        // RESULT_OK stands for a finished sign-in; the activity then goes on to start the kids
        // downloads.
        shadowOf(kids).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertEquals(KidsMyDownloadsActivity.class.getName(),
                shadowOf(kids).getNextStartedActivity().getComponent().getClassName());
    }

    /** On the started app (kids downloads on, the user signed in or not) the kids home's downloads button is chosen. */
    private static KidsActivity kidsHomeWithDownloadsChosen(boolean signedIn) throws Exception {
        // The launcher's started intent; it is null if nothing opened, which the next line
        // rejects.
        Intent next = AppStart.nextStarted(AppStart.startLauncher());
        assertNotNull("the launcher opened nothing", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Signed in, the toggles go to the app that signIn returns; otherwise they go to the
        // running app instance.
        SignedInDownloads.storeFeatureToggles(signedIn ? SignedInDownloads.signIn() : NowTVApp.getInstance(),
                "{\"downloads\":{\"kids\":true}}");
        KidsActivity kids = openKidsHome(main);
        kids.findViewById(R.id.dl_my_downloads_button_container).performClick();
        return kids;
    }

    /** JS chooses the kids home in the menu; the main screen's kids page opens the kids home. */
    public static KidsActivity openKidsHome(MainActivity main) throws Exception {
        // Needs a current React context, so the app must have started its React host before this
        // call.
        CatalystInstance js = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = js.getNativeModule(RNMenuCommunicatorModule.class);
        // The selection runs on the native-modules queue thread, where module methods run when JS
        // calls them.
        js.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> menu.onMenuItemSelected(
                JavaOnlyMap.of("alias", "kidshome", "closeDrawer", true,
                        "submenu", JavaOnlyMap.of("alias", "kidshome", "title", "Kids"))));
        Intent kids = null;
        // Up to 100 rounds: each round advances the main looper by 100 ms and sleeps 50 ms of real
        // time so queue work can post back. The loop stops at the first started intent, about 5 s
        // of real sleep at most.
        for (int i = 0; i < 100 && kids == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            kids = shadowOf(main).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the kids page opened nothing", kids);
        assertEquals(KidsActivity.class.getName(), kids.getComponent().getClassName());
        // FLAG_ACTIVITY_NO_ANIMATION is added to the started intent before the kids home is built
        // from it.
        return Robolectric.buildActivity(KidsActivity.class, kids.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup().get();
    }
}
