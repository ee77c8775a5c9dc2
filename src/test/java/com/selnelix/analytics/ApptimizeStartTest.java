package com.selnelix.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.adobe.mobile.Config;
import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTestInfo;
import com.selnelix.AppStart;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * With the A/B-testing toggle that JS stored in an earlier run, the app's start sets up the
 * experiments, and each experiment that then runs is reported to Adobe as the user's
 * participation; Adobe's queue takes the hit (it waits there for the user's consent).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowKeyManager.class)
public class ApptimizeStartTest {

    @After
    public void tearDown() {
        Config.setDebugLogging(false);
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void anExperimentRunAfterTheStartReportsTheParticipationToAdobeWhileTheToggleIsOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"apptimize\":true}").commit();
        // Adobe's log names each hit it queues
        Config.setDebugLogging(true);

        AppStart.nextStarted(AppStart.startLauncher());
        // no experiment has run yet, so there is no participation to report
        assertFalse(queued("apptimizeParticipated"));

        // the SDK runs an experiment and tells the listener that the start registered
        Field listener = Apptimize.class.getDeclaredField("testRunListener");
        listener.setAccessible(true);
        ((Apptimize.OnTestRunListener) listener.get(null)).onTestRun(new ApptimizeTestInfo() {
            public Long getTestId() { return 12L; }
            public String getTestName() { return "Hero"; }
            public Long getEnrolledVariantId() { return 3L; }
            public String getEnrolledVariantName() { return "Control"; }
        }, Apptimize.IsFirstTestRun.YES);

        assertTrue(queued("apptimizeParticipated"));
    }

    /** Whether Adobe queued a hit of the action, waiting up to 5 s. */
    private static boolean queued(String action) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADBMobile")) {
                if (item.msg.contains("Analytics - Request Queued") && item.msg.contains("&action=" + action + "&")) {
                    return true;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return false;
    }
}
