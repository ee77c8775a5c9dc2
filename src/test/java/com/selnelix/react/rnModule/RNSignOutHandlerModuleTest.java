/*
 * Checks the forced sign-out of the sign-out handler module. With an alert, the message goes to
 * listeners of listenToForcedSignOutEvent and JS is not told to sign out. Without one, JS's
 * signOut is called at once. A second alert leads to the JS sign-out.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNSignOutHandlerPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNSignOutHandlerModuleTest {

    @Test
    public void aForcedSignOutWithAnAlertShowsItsMessageAndOneWithoutSignsOutAtOnce() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        // Each test builds the module through its package; index 0 is the module under test.
        RNSignOutHandlerModule module = (RNSignOutHandlerModule) new RNSignOutHandlerPackage().createNativeModules(js.context).get(0);
        assertEquals("RNSignOutHandler", module.getName());
        TestObserver<String> popup = module.listenToForcedSignOutEvent().test();

        module.signOutWithError(JavaOnlyMap.of("shouldShowAlert", true, "message", "Signed in elsewhere"));
        popup.assertValue("Signed in elsewhere");
        // Zero calls shows that the alert path defers the JS sign-out rather than doing both.
        assertEquals(0, js.callsTo("JSSignOutModule.signOut").size());

        module.signOutWithError(JavaOnlyMap.of("shouldShowAlert", false));
        // The count steps from 0 to 1 with a map that has no message key at all.
        assertEquals(1, js.callsTo("JSSignOutModule.signOut").size());
    }

    @Test
    public void aSecondForcedSignOutWithAnAlertStillSignsOut() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        RNSignOutHandlerModule module = (RNSignOutHandlerModule) new RNSignOutHandlerPackage().createNativeModules(js.context).get(0);

        module.signOutWithError(JavaOnlyMap.of("shouldShowAlert", true, "message", "Signed in elsewhere"));
        module.signOutWithError(JavaOnlyMap.of("shouldShowAlert", true, "message", "Signed in elsewhere again"));

        // The first alert only shows its message. The second brings exactly one JS signOut call,
        // not two.
        assertEquals(1, js.callsTo("JSSignOutModule.signOut").size());
    }
}
