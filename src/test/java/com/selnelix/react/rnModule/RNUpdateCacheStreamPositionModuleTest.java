/*
 * Checks that the module forwards a bookmark's playback position to the JS cache module and skips
 * a position of zero.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNUpdateCacheStreamPositionPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNUpdateCacheStreamPositionModuleTest {

    @Test
    public void aPlaybackPositionReachesTheJsCacheAndPositionZeroDoesNot() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNUpdateCacheStreamPositionModule module = (RNUpdateCacheStreamPositionModule)
                new RNUpdateCacheStreamPositionPackage().createNativeModules(js.context).get(0);
        assertEquals("RNUpdateCacheStreamPosition", module.getName());

        // A zero position makes no JS call, so of these two updates only the second is recorded.
        module.updatePlaybackCache("bookmark-1", 0);
        module.updatePlaybackCache("bookmark-1", 1234);

        assertEquals(1, js.calls.size());
        // The JS call carries the bookmark id and the position unchanged, in that order.
        assertEquals(Arrays.asList("bookmark-1", 1234), js.callsTo("JSUpdateCacheStreamPositionModule.updateCacheStreamPosition").get(0).args);
    }
}
