package com.selnelix.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selnelix.AppStart;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: the initializers run, the launcher runs the essential and the deferred tasks, hands
 * over to JS, and opens the main screen when JS asks to launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class StartupActivityTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void opensTheMainScreenOnceJsAsksToLaunch() throws Exception {
        Activity launcher = AppStart.startLauncher();

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theKidsDownloadsShortcutOpensTheKidsDownloadsWithKidsAboveIt() throws Exception {
        Activity launcher = AppStart.startLauncher(new Intent("de.sky.online.open.KidsMyDownloadsActivity")
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class));

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the shortcut opened nothing", next);
        assertEquals(KidsMyDownloadsActivity.class.getName(), next.getComponent().getClassName());
        Intent up = next.getParcelableExtra("upIntent");
        assertEquals(KidsActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
