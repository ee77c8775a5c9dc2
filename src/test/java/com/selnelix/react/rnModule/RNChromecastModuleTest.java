/*
 * Starts the app with its main screen and enables casting through shadowed Play services. The
 * module then sends one message before a session to a device called "Living room" is opened and
 * one message during it. Only the message sent during the session reaches the receiver on the
 * commands channel, and it arrives after the manager's own connect command.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.cast.framework.CastSession;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.cast.CastManagerTest;
import com.selnelix.cast.PlayServicesDevice;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** JS sends its commands to the receiver of the cast session through the RNChromecast module. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class RNChromecastModuleTest {

    @After
    public void tearDown() throws Exception {
        // Resets the cast shadow's state so the next test begins without a session.
        PlayServicesDevice.reset();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsMessagesReachTheReceiverOfTheSessionOnTheMainScreen() throws Exception {
        Intent opened = AppStart.nextStarted(AppStart.startLauncher());
        // MainActivity is fully set up, and the idle lets its posted work finish before casting is
        // enabled.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        CastManagerTest.enableCast(app);
        RNChromecastModule chromecast = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNChromecastModule.class);

        // Sent with no session open, so it is not among the session's received messages.
        chromecast.sendMessage("before-session");
        CastSession session = CastManagerTest.castTo(app, "Living room");
        chromecast.sendMessage("{\"action\":\"playNext\"}");
        // Lets messages posted to the main thread be delivered before the receiver's list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The session's first message is the manager's connect command.
        assertEquals(Arrays.asList(app.getString(R.string.chromecast_command_connect) + ":nowtvint:",
                "{\"action\":\"playNext\"}"), session.getReceivedMessages(CastManagerTest.COMMANDS));
    }
}
