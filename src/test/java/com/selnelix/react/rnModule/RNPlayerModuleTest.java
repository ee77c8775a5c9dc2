/*
 * Checks that play from JS starts PlayBackPreparationActivity for a result from the resumed
 * screen. The intent carries the module's request code and a VideoMetaData extra built from the
 * asset map. Once that screen is finishing, play starts nothing.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNPlayerPackage;
import com.selnelix.view.activity.PlayBackPreparationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPlayerModuleTest {

    @Test
    public void jsPlaysAProgrammeThroughThePreparationScreenUnlessTheScreenIsClosing() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        js.context.onHostResume(screen);
        RNPlayerModule module = (RNPlayerModule) new RNPlayerPackage().createNativeModules(js.context).get(0);
        assertEquals("RNPlayer", module.getName());
        // A programme map in the shape JS sends, whose contentId becomes the played asset id.
        JavaOnlyMap programme = JavaOnlyMap.of("type", "ASSET/PROGRAMME", "title", "Der Film", "contentId", "film-1",
                "endpoint", "/films/film-1");

        module.play(programme);

        // Reading the next started intent takes it off the shadow's queue, so the null check at
        // the end sees only a new start.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlayBackPreparationActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(RNPlayerModule.PLAYER_REQUEST_CODE, opened.requestCode);
        // The asset is parcelled under PARAM_PLAYER, and its contentId film-1 comes back as the
        // asset id.
        VideoMetaData played = opened.intent.getParcelableExtra("PARAM_PLAYER");
        assertEquals("film-1", played.getAssetId());

        // After finish, the same play call starts no activity.
        screen.finish();
        module.play(programme);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
