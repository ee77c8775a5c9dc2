/*
 * Checks two paths of the in-app notification module. First, subscribing and unsubscribing with
 * JS, which only happen while the lightstreamer toggle is on. Second, a JS request to show the
 * arriving-content badge, which reaches the resumed screen through its BadgeListener interface.
 * Toggles are stored through RNPreferencesModule, as JS stores them.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.feature.Feature;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNInAppNotificationPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNInAppNotificationModuleTest {

    /** A screen that shows the badge, as the app's main screens do. */
    public static class BadgeActivity extends Activity implements RNInAppNotificationModule.BadgeListener {
        /**
         * Counts badge updates, so the test can assert exactly one.
         */
        int shown;

        @Override
        public void updateArrivingContentBadge() {
            shown++;
        }
    }

    private JsBridgeRecorder js;
    private RNInAppNotificationModule module;

    @Before
    public void setUp() {
        // Clearing the feature cache first means no toggle read by an earlier test carries into
        // this one.
        Feature.clearCache();
        js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        module = (RNInAppNotificationModule) new RNInAppNotificationPackage().createNativeModules(js.context).get(0);
    }

    @Test
    public void lightstreamerSubscriptionsReachJsOnlyWhileTheFeatureIsOn() {
        // The toggle is not yet stored, so this subscription sends nothing to JS.
        module.subscribeToLightstreamer(RNInAppNotificationModule.CONTEXT_VIEWING);
        assertTrue(js.calls.isEmpty());

        // Storing a map under the feature-toggles key switches lightstreamer on for the calls that
        // follow.
        new RNPreferencesModule(js.context).setObject(JavaOnlyMap.of("lightstreamer", true), RNPreferencesModule.RN_FEATURE_TOGGLES);
        module.subscribeToLightstreamer(RNInAppNotificationModule.CONTEXT_VIEWING);
        module.unsubscribeFromLightstreamer();

        // The viewing context constant reaches JS as the string Viewing.
        assertEquals("Viewing", js.callsTo("JSInAppNotificationModule.subscribe").get(0).args.get(0));
        assertEquals(1, js.callsTo("JSInAppNotificationModule.unsubscribe").size());
    }

    @Test
    public void arrivingContentFromJsShowsTheBadgeOnTheCurrentScreen() {
        BadgeActivity activity = Robolectric.buildActivity(BadgeActivity.class).setup().get();
        // Resuming the host with this activity makes it the current activity that the module hands
        // the badge request to.
        js.context.onHostResume(activity);

        module.updateBadgeForArrivingContent();

        assertEquals(1, activity.shown);
    }
}
