/*
 * Runs DeeplinkActivity on a VIEW intent and inspects the activity it starts. First the shadow
 * package manager is given ErrorActivity with a MAIN intent filter, so the package has a launch
 * activity that can be resolved. The assertions then check that this class was started, carrying
 * the same link URI and with FLAG_ACTIVITY_CLEAR_TASK set.
 */
package com.sky.clientlib.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import sky.wrapper.tv.ErrorActivity;

/**
 * A deep link opens the package's launch activity with the link, in a fresh task. (The test names the launch
 * activity through the info category, which Android looks up before the launcher category.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeeplinkActivityTest {

    @Test
    public void relaunchesTheLaunchActivityWithTheLink() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName launcher = new ComponentName(context, ErrorActivity.class);
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_INFO);
        packages.addIntentFilterForActivity(launcher, main);
        Uri link = Uri.parse("app://content/42");

        // create() runs only onCreate, so whatever is asserted below was started there.
        DeeplinkActivity activity = Robolectric.buildActivity(DeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).create().get();

        // Reads the first activity start that the shadow recorded; if nothing was started this is
        // null, and the next line fails with a NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
