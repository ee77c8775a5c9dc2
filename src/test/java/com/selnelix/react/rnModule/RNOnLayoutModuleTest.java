/*
 * Checks that a layout signal from JS reaches the resumed screen through its LayoutListener. The
 * module is index 0 of the layout package, and the screen records each callback so exactly one
 * layout event can be asserted.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNOnLayoutPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNOnLayoutModuleTest {

    /** A screen that waits for the React layout. */
    public static class HostActivity extends Activity
            implements RNOnLayoutModule.LayoutListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLayout() {
            events.add("layout");
        }
    }

    @Test
    public void theReactLayoutIsToldToTheCurrentScreen() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The module hands the signal to the current activity, so the screen must be resumed on
        // the context before the call.
        js.context.onHostResume(activity);
        RNOnLayoutModule layout = (RNOnLayoutModule) new RNOnLayoutPackage().createNativeModules(js.context).get(0);

        layout.onReactNativeLayout();

        assertEquals("RNOnLayout", layout.getName());
        // One call gives exactly one recorded event.
        assertEquals(List.of("layout"), activity.events);
    }
}
