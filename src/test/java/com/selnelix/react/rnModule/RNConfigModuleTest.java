/*
 * Checks the config round trip: the package builds the module, the loader asks JS for all config
 * values with a request id, and the module's receivedConfig with that id fills the loader.
 * JsBridgeRecorder records each call made to JS and holds the registered native modules, so the
 * test reads the request id from the recorded call and answers it by hand.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.selnelix.react.ConfigLoader;
import com.selnelix.react.ConfigProvider;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNConfigPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNConfigModuleTest {

    @Test
    public void theLoaderAsksJsForTheConfigAndKeepsTheValuesJsSendsBack() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        // The package's first module is taken as the config module, and the name check on the next
        // line confirms it before the cast.
        NativeModule module = new RNConfigPackage().createNativeModules(js.context).get(0);
        assertEquals("RNConfig", module.getName());
        // Registering this instance on the recorder's context means lookups of RNConfigModule
        // through that context return the same module that later gets the answer.
        js.add(RNConfigModule.class, (RNConfigModule) module);
        List<String> events = new ArrayList<>();
        ConfigLoader loader = new ConfigLoader();

        loader.init(js.context, new ConfigProvider.ConfigListener() {
            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onCleared() {
                events.add("cleared");
            }
        });
        assertFalse(loader.isLoaded());
        // The request id is the first argument of the first recorded getAllConfigValues call, and
        // the answer must carry that same id.
        int requestId = (Integer) js.callsTo("JSConfigModule.getAllConfigValues").get(0).args.get(0);

        ((RNConfigModule) module).receivedConfig(requestId, JavaOnlyMap.of("apiHost", "localhost", "retries", 3));

        assertTrue(loader.isLoaded());
        assertEquals("localhost", loader.getValue("apiHost"));
        // retries was sent as the number 3, yet getValue returns null for it, so a numeric value
        // cannot be read back through getValue.
        assertNull(loader.getValue("retries"));
        // One answer gives exactly one listener event.
        assertEquals(1, events.size());
    }
}
