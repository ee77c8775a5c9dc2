package com.selnelix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Robolectric runs the app's own manifest and resources (made by aapt in the build). */
@RunWith(RobolectricTestRunner.class)
// NowTVApp is not in the build yet (left-out.txt): until it is, the platform's Application stands in.
@Config(application = Application.class)
public class HostTest {

    @Test
    public void runsTheManifestAndItsResources() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("de.sky.online", app.getPackageName());
        assertEquals(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar,
                app.getResources().getIdentifier("Theme.AppCompat.NoActionBar", "style", app.getPackageName()));
        assertEquals(app.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(info).toString());
    }
}
