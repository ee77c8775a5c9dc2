/*
 * Checks that a screen size handed to the dimensions module reaches JS unchanged. Only the
 * dimensions module of the layout package is registered. It is then fetched from the context by
 * class, as screens do, and its forwarded call is read from the recorder.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNOnLayoutPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNDimensionsModuleTest {

    @Test
    public void theScreenSizeAScreenFindsItsModuleForReachesJs() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        // Index 0 of this package is the layout module, so the dimensions module is found by its
        // type instead.
        for (NativeModule module : new RNOnLayoutPackage().createNativeModules(js.context)) {
            if (module instanceof RNDimensionsModule) {
                js.add(RNDimensionsModule.class, (RNDimensionsModule) module);
            }
        }

        // As the React screens do on resume: look the module up by class, then pass the size on.
        RNDimensionsModule dimensions = js.context.getNativeModule(RNDimensionsModule.class);
        dimensions.updateScreenSize(1080f, 1920f);

        assertEquals("RNDimensions", dimensions.getName());
        List<JsBridgeRecorder.Call> calls = js.callsTo("JSDimensionsModule.updateScreenSize");
        assertEquals(1, calls.size());
        // The floats 1080f and 1920f arrive as the doubles 1080.0 and 1920.0 in the recorded
        // arguments.
        assertEquals(List.of(1080.0, 1920.0), calls.get(0).args);
    }
}
