/*
 * Checks the time service. Asking for the server time makes one JS call to getTimestamp, and the
 * number JS sends back is delivered scaled up by 1000.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNTimeServicePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNTimeServiceTest {

    @Test
    public void theServerTimeAskedOfJsComesBackInMilliseconds() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNTimeService timeService = (RNTimeService) new RNTimeServicePackage().createNativeModules(js.context).get(0);
        assertEquals("RNTimeService", timeService.getName());

        TestObserver<Long> serverTime = timeService.getServerTimestamp().test();
        assertEquals(1, js.callsTo("JSTimeServiceModule.getTimestamp").size());
        // 1_700_000_000 times 1000 gives 1_700_000_000_000, the value asserted below; the Single
        // emits only after this answer.
        timeService.receivedTimestamp(1_700_000_000d);

        serverTime.assertValue(1_700_000_000_000L);
    }
}
