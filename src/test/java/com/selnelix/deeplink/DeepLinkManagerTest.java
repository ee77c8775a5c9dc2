/*
 * Each test scripts the JS side to answer the launcher's deep-link question, starts the launcher
 * with the link and inspects the activity starts that follow. openLink installs the JS hook and
 * starts StartupActivity, and AppStart.nextStarted then reads the launcher's next start. tearDown
 * stops the JS side and Koin after every test.
 */
package com.selnelix.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.startup.StartupActivity;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A link that opens the app: the launcher asks JS what the link names and opens the screen for its
 * type (DeepLinkHandlerFactory: section, home, details, or nothing), or the main screen when JS cannot resolve it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DeepLinkManagerTest {

    /**
     * Links for which the hook saw a handleDeepLink call. A copy-on-write list is used because the
     * hook writes it and the test reads it.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aLinkToALiveSectionOpensTheMainScreenOnThatSection() throws Exception {
        // A live link is answered with type live and section sports.
        Activity launcher = openLink("nowtv://watch/live/sports", JavaOnlyMap.of("type", "live", "sectionNavigation", "sports"));

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the link opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DEEP_LINK", next.getAction());
        assertEquals("sports", next.getStringExtra("SECTION_NAVIGATION"));
        assertEquals("live", next.getStringExtra("ASSET_TYPE"));
    }

    @Test
    public void aLinkToACollectionOpensTheMainScreenOnItsCategory() throws Exception {
        // A collection answer carries an endpoint and a category title, which must reach the main
        // screen as its END_POINT and CATEGORY_TITLE extras.
        Activity launcher = openLink("nowtv://movies/comedy", JavaOnlyMap.of("type", "CATALOGUE/GROUP",
                "sectionNavigation", "movies", "endpoint", "/movies/comedy", "selectedCategoryTitle", "Comedy"));

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the link opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/movies/comedy", next.getStringExtra("END_POINT"));
        assertEquals("Comedy", next.getStringExtra("CATEGORY_TITLE"));
    }

    @Test
    public void aLinkToAProgrammeOpensItsDetailsAboveTheMainScreen() throws Exception {
        Activity launcher = openLink("nowtv://movies/heat", JavaOnlyMap.of("type", "ASSET/PROGRAMME",
                "sectionNavigation", "movies", "endpoint", "/movies/heat", "title", "Heat"));

        // started together, the main screen first: the last one started is the details page
        Intent details = AppStart.nextStarted(launcher);
        // The second read takes the remaining start, the main screen beneath the details page.
        Intent home = shadowOf(launcher).getNextStartedActivity();

        assertNotNull("the link opened nothing", details);
        assertEquals(ProgrammeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("/movies/heat", details.getStringExtra("END_POINT"));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aLinkOfATypeTheAppDoesNotOpenLeavesTheLauncherAsItIs() throws Exception {
        Activity launcher = openLink("nowtv://playlist/1", JavaOnlyMap.of("type", "PLAYLIST", "endpoint", "/playlist/1"));

        // Nothing should happen, so there is no condition to wait on. Thirty rounds each advance
        // the looper clock and real time by 100 ms, about 3 s in all, so the answer and any start
        // have time to arrive.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        // Exactly one question reached JS, so the missing start comes from the answer's type and
        // not from the link never being asked about.
        assertEquals(1, asked.size());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The launcher also stays open, unlike the unresolved case, where it finishes.
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void aLinkThatJsCannotResolveOpensTheMainScreen() throws Exception {
        Activity launcher = openLink("nowtv://nothing", null);

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the failed link opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A missing action marks a plain start, unlike the DEEP_LINK action of a resolved link.
        assertNull(next.getAction());
        assertTrue(launcher.isFinishing());
    }

    /**
     * Opens the app with the link as a tapped push notification does (PushNotificationHandler.createIntent),
     * JS answering the launcher's question with the result, or with an error when it is null.
     */
    private Activity openLink(String url, JavaOnlyMap result) throws Exception {
        // Every JS call passes through the hook. Only a handleDeepLink call whose second argument
        // is this link is answered; the rest are ignored.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule.handleDeepLink".equals(module + "." + method)
                    && url.equals(((ReadableArray) arguments).getString(1))) {
                asked.add(url);
                // The first argument is the handler id the dispatcher uses to route the answer
                // back.
                int handlerId = ((ReadableArray) arguments).getInt(0);
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                // The answer is delivered on the native modules queue thread, not inside the hook
                // itself.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> {
                    if (result != null) {
                        // The result is wrapped under a result key. A null result sends an error
                        // with an errorDetail instead.
                        dispatcher.receivedData(handlerId, JavaOnlyMap.of("result", result));
                    } else {
                        dispatcher.receivedError(handlerId, JavaOnlyMap.of("errorDetail", "not found"));
                    }
                });
            }
        });
        // An explicit VIEW intent for the launcher, carrying the link as its data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        return AppStart.startLauncher(link);
    }
}
