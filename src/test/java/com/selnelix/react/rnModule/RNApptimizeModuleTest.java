/*
 * Creates the first native module of the Apptimize package on a recording bridge and resolves its
 * two experiment getters through promises that collect the value. It checks the default search
 * result size of 10 and the default menu trial of false.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNApptimizePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNApptimizeModuleTest {

    @Test
    public void jsReadsTheExperimentValuesWithTheirDefaults() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNApptimizeModule module = (RNApptimizeModule) new RNApptimizePackage().createNativeModules(js.context).get(0);
        List<Object> resolved = new ArrayList<>();

        // The reject callback ignores its arguments, so a rejection would leave resolved short and
        // fail the equality below.
        module.getSearchResultSize(new PromiseImpl(args -> resolved.add(args[0]), args -> { }));
        module.getMenuTrial(new PromiseImpl(args -> resolved.add(args[0]), args -> { }));

        assertEquals("RNApptimize", module.getName());
        // The order follows the calls: the size first, then the trial.
        assertEquals(List.of(10, false), resolved);
    }
}
