/*
 * Starts the full app, takes the labeling module from the live React context and writes one label
 * as JS would. It then reads that label through the app's localiser, showing that the stored value
 * reaches native lookups.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.services.ReactModules;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The labels JS sends are what native screens show: kept in the app's store, they answer the
 * lookups that would otherwise give the fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNLabelingModuleTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void labelsFromJsAreStoredAndAnswerNativeLookups() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        RNLabelingModule labeling = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNLabelingModule.class);

        // JS sends labels as an array of maps, each with a key and a value.
        labeling.writeToRealm(JavaOnlyArray.of(JavaOnlyMap.of("key", "welcome_title", "value", "Willkommen")));

        // The lookup array is the key followed by its fallback, and the stored label Willkommen
        // wins over the fallback Welcome.
        assertEquals("Willkommen", ReactModules.getLocaliser().getLabel(new String[]{"welcome_title", "Welcome"}));
    }
}
