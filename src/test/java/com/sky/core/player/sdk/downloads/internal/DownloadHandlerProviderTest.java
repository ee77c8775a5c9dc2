/*
 * Checks that DownloadHandlerProvider, given the application, returns a NoOpDownloadHandler while
 * the manifest meta-data names no handler. Once the meta-data names AppHandler, the same provider
 * returns an AppHandler.
 */
package com.sky.core.player.sdk.downloads.internal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sky.core.player.sdk.downloads.DownloadHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download services take the app's DownloadHandler from the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadHandlerProviderTest {

    /**
     * A public static class with a public Context constructor, so it can be built from its class
     * name alone.
     */
    public static class AppHandler extends DownloadHandler {
        public AppHandler(Context context) {
            super(context);
        }
    }

    @Test
    public void givesTheHandlerTheManifestNamesOrNoOp() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadHandlerProvider provider = new DownloadHandlerProvider();

        // With no meta-data entry the provider falls back to the no-op handler rather than
        // returning null or throwing.
        assertTrue(provider.invoke(app) instanceof NoOpDownloadHandler);

        Bundle metaData = new Bundle();
        metaData.putString(DownloadHandler.NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY, AppHandler.class.getName());
        // Writes the meta-data into the shadow package info. The next call on the same provider
        // instance must see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        assertTrue(provider.invoke(app) instanceof AppHandler);
    }
}
