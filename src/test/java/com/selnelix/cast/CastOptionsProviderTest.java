/*
 * Checks the Cast options the app hands to the framework: the provider class is found by the name
 * in the application's manifest meta-data, built by reflection, and asked for its options. The
 * receiver application id must be the one the JS side saved through the preferences module. Both
 * the expanded controller and the media notification must open the app's expanded controls
 * activity.
 */
package com.selnelix.cast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.selnelix.AppStart;
import com.selnelix.cast.ui.NowTvExpandedControlsActivity;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Cast framework's options, from the provider that the manifest names, as the framework makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class CastOptionsProviderTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        // Koin's global context is held in a static and outlives the test, so it is stopped here;
        // starting it again while it is still running would throw.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theManifestsProviderCastsToTheReceiverTheJsSideStoredWithTheAppsExpandedControls() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        // The JS side stores the receiver's application id (RNPreferences.setString takes the value first).
        new RNPreferencesModule(new ReactApplicationContext(app)).setString("C0FFEE42", "chromecastAppId");

        String providerName = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // getDeclaredConstructor().newInstance() needs a no-argument constructor; a missing
        // meta-data entry gives a null name and Class.forName fails, so the test cannot pass
        // without the manifest entry.
        OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
        CastOptions options = provider.getCastOptions(app);

        assertEquals("C0FFEE42", options.getReceiverApplicationId());
        String controls = NowTvExpandedControlsActivity.class.getName();
        assertEquals(controls, options.getCastMediaOptions().getExpandedControllerActivityClassName());
        assertEquals(controls, options.getCastMediaOptions().getNotificationOptions().getTargetActivityClassName());
    }
}
