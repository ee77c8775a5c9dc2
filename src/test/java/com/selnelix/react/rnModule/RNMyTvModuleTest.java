/*
 * Checks that JS opening My TV starts RNMyTVActivity for a result from the resumed screen. The
 * intent carries the module's request code, the screen extra MyTvScreen and no initialRoute extra.
 * The screen is resumed on the recorder context first so the module has a current activity to
 * start from.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNMyTvPackage;
import com.selnelix.view.activity.RNMyTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNMyTvModuleTest {

    @Test
    public void jsOpensMyTvFullScreenWithoutARouteForAResult() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        js.context.onHostResume(screen);
        RNMyTvModule module = (RNMyTvModule) new RNMyTvPackage().createNativeModules(js.context).get(0);

        // The watchlist argument is not passed on as a route: the intent below has no initialRoute
        // extra.
        module.openFullScreen("watchlist");

        // Read as a start for a result, so the request code can be checked as well.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RNMyTVActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(RNMyTvModule.RN_MY_TV_ACTIVITY_REQUEST_CODE, opened.requestCode);
        assertEquals("MyTvScreen", opened.intent.getStringExtra("screen"));
        // the React screen picks its own starting route
        assertFalse(opened.intent.hasExtra("initialRoute"));
    }
}
