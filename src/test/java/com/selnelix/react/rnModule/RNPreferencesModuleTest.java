/*
 * Checks the preferences module both as the store JS writes objects into and as the source of
 * native feature flags. An object set under a key comes back through getObject's promise as a
 * readable map, nested maps included, while a key that was never set is rejected. A map stored
 * under the feature-toggles key turns named features on or off for Feature checks.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.selnelix.feature.Feature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPreferencesModuleTest {

    private Application app;
    private RNPreferencesModule module;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A bare ReactApplicationContext over the test application is enough for these storage
        // calls.
        module = new RNPreferencesModule(new ReactApplicationContext(app));
        // Clearing the cache makes each feature read come from the stored toggles rather than from
        // a value cached by an earlier test.
        Feature.clearCache();
    }

    @Test
    public void featureTogglesFromJsReachTheNativeFeatureFlags() {
        assertEquals("RNPreferences", module.getName());
        // Downloads reads as off before any toggle is stored.
        assertFalse(Feature.FEATURE_DOWNLOADS.isEnabled(app));

        // The keys are feature names: downloads true switches FEATURE_DOWNLOADS on, and search
        // false keeps FEATURE_SEARCH off.
        module.setObject(JavaOnlyMap.of("downloads", true, "search", false), RNPreferencesModule.RN_FEATURE_TOGGLES);

        assertTrue(Feature.FEATURE_DOWNLOADS.isEnabled(app));
        assertFalse(Feature.FEATURE_SEARCH.isEnabled(app));
    }

    @Test
    public void anObjectIsReadBackAsAMapForJsAndAMissingKeyIsRejected() {
        List<Object> resolved = new ArrayList<>();
        List<Object> rejected = new ArrayList<>();

        // Native maps give the stored object a nested map to read back.
        WritableNativeMap nested = new WritableNativeMap();
        nested.putBoolean("on", true);
        WritableNativeMap profileFromJs = new WritableNativeMap();
        profileFromJs.putString("name", "kids");
        profileFromJs.putMap("nested", nested);

        module.setObject(profileFromJs, "profile");
        // Each promise records its first argument: the map when it resolves, or the rejection's
        // first argument when it rejects.
        module.getObject("profile", new PromiseImpl(args -> resolved.add(args[0]), args -> rejected.add(args[0])));
        // This key was never set, so the call rejects and does not resolve.
        module.getObject("missing", new PromiseImpl(args -> resolved.add(args[0]), args -> rejected.add(args[0])));

        assertEquals(1, resolved.size());
        ReadableMap profile = (ReadableMap) resolved.get(0);
        assertEquals("kids", profile.getString("name"));
        assertTrue(profile.getMap("nested").getBoolean("on"));
        assertEquals(1, rejected.size());
    }

    @Test
    public void aNumberInAStoredObjectIsReadBack() {
        List<Object> resolved = new ArrayList<>();

        WritableNativeMap settingsFromJs = new WritableNativeMap();
        // Stored as the int 7.
        settingsFromJs.putInt("volume", 7);

        module.setObject(settingsFromJs, "settings");
        module.getObject("settings", new PromiseImpl(args -> resolved.add(args[0]), args -> { }));

        assertEquals(1, resolved.size());
        ReadableMap settings = (ReadableMap) resolved.get(0);
        assertTrue(settings.hasKey("volume"));
        // The int comes back as a number, read here as the double 7.0.
        assertEquals(7.0, settings.getDouble("volume"), 0.0);
    }
}
