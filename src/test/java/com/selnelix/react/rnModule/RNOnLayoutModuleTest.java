package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNOnLayoutPackage;
import com.selnelix.react.packages.RNStartupAnimationPackage;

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

    /** A screen that waits for the React layout and the start-up logo, as the main screen does. */
    public static class HostActivity extends Activity
            implements RNOnLayoutModule.LayoutListener, RNStartupAnimationModule.LogoLoadedListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onLayout() {
            events.add("layout");
        }

        @Override
        public void onLogoLoaded() {
            events.add("logo");
        }
    }

    @Test
    public void theReactLayoutAndTheLoadedLogoAreToldToTheCurrentScreen() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        js.context.onHostResume(activity);
        RNOnLayoutModule layout = (RNOnLayoutModule) new RNOnLayoutPackage().createNativeModules(js.context).get(0);
        RNStartupAnimationModule logo = (RNStartupAnimationModule) new RNStartupAnimationPackage().createNativeModules(js.context).get(0);
        List<Object> resolved = new ArrayList<>();

        layout.onReactNativeLayout();
        logo.onReactNativeLogoLoaded(new PromiseImpl(args -> resolved.add("done"), args -> { }));

        assertEquals("RNOnLayout", layout.getName());
        assertEquals("RNStartupAnimation", logo.getName());
        assertEquals(List.of("layout", "logo"), activity.events);
        assertEquals(1, resolved.size());
    }
}
