/*
 * Both tests start the app, set up MainActivity and take the banner module from the live React
 * context, so its calls act on the real app state and on the screen in front. The first test
 * toggles the banner's state through the app state manager, then opens a details page from a
 * result list. The second plays an episode and expects the playback preparation screen. After each
 * navigation call the main looper is idled so queued work runs before the started intent is read
 * from the activity's shadow.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The content-leaving banner that JS shows on the main screen: its state is kept for the main
 * screen and its button opens the programme's details (what the user does with it is tracked: see
 * RNAnalyticsModuleTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNLeavingContentModuleTest {

    /**
     * Stops the JS side and Koin, so each test's app start finds no running instance.
     */
    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * A programme asset in the shape JS sends. It is the single item in the result list in both
     * tests.
     */
    private static final JavaOnlyMap PROGRAMME = JavaOnlyMap.of("type", "ASSET/PROGRAMME", "title", "Der Film",
            "contentId", "film-1", "endpoint", "/films/film-1", "identifier", "film-1");

    @Test
    public void theBannerKeepsItsStateAndOpensTheProgrammesDetailsOnTheMainScreen() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // Runs the main-thread work queued while the activity came up, before the module is used.
        shadowOf(Looper.getMainLooper()).idle();
        RNLeavingContentModule banner = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNLeavingContentModule.class);

        // Reporting the banner available sets the leaving-soon flag in the app state, and
        // dismissing it clears that flag.
        banner.notificationAvailableToShow();
        assertTrue(NowTVApp.getInstance().getAppStateManager().isContentLeavingSoonNotificationOn());
        banner.notificationDismissed();
        assertFalse(NowTVApp.getInstance().getAppStateManager().isContentLeavingSoonNotificationOn());

        // The details target comes from the result array in the map, here the single programme.
        banner.navigateToPdpFromNotification(JavaOnlyMap.of("result", JavaOnlyArray.of(PROGRAMME)));
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the main activity's shadow, because that activity is the one that starts the
        // details page.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertNotNull("no details page opened", details);
        assertEquals(ProgrammeDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void playingFromTheBannerOpensThePlaybackPreparationOfItsEpisode() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RNLeavingContentModule banner = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNLeavingContentModule.class);

        // An episode carries a providerVariantId in addition to the fields the programme has.
        JavaOnlyMap episode = JavaOnlyMap.of("type", "ASSET/EPISODE", "title", "Folge 1", "contentId", "ep-1",
                "providerVariantId", "pv-1", "endpoint", "/series/s-1/ep-1", "identifier", "ep-1");
        // The result array goes into the episode map itself, so one map holds both the asset to
        // play and its programme.
        episode.putArray("result", JavaOnlyArray.of(PROGRAMME));
        banner.playAssetFromNotification(episode);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started intent takes it off the shadow's queue, so this is the start
        // caused by the play call.
        Intent preparation = shadowOf(main).getNextStartedActivity();
        assertNotNull("no playback preparation opened", preparation);
        assertEquals(PlayBackPreparationActivity.class.getName(), preparation.getComponent().getClassName());
    }
}
