package com.selnelix.view.animation.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.selnelix.view.animation.MotionFrames;

import de.sky.online.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The kids rail characters' motions: read from the app's assets, scaled and interpolated per frame. */
@RunWith(RobolectricTestRunner.class)
// NowTVApp is not in the build yet (left-out.txt): the platform's Application stands in.
@Config(application = Application.class)
public class RailCharacterAnimationLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsEachPhaseAsOneFramePerTickScaledToTheCharacter() {
        List<RailCharacterAnimationLoader.RailAnimationData> phases = RailCharacterAnimationLoader.loadRailAnimations(
                context, "json/dixie_rail_up.json", "json/dixie_rail_scroll.json", "json/dixie_rail_down.json", "json/dixie_rail_idle.json");
        float scale = context.getResources().getDimensionPixelSize(R.dimen.kids_rails_character_size) / 140f;

        assertEquals(4, phases.size());
        RailCharacterAnimationLoader.RailAnimationData up = phases.get(0);
        assertEquals(12, up.frames.size());
        assertEquals(70 * scale, up.transform.x, 0.01f);
        // Between keyframe 0 (y 0) and keyframe 11 (y -20) the frames move linearly.
        assertEquals(-20 * scale * 5 / 11, up.frames.get(5).y, 0.01f);
        assertEquals(-20 * scale, up.frames.get(11).y, 0.01f);

        // The idle motion has no keyframe at 0: it starts from the rest pose, and a field a
        // keyframe leaves out keeps the last value.
        List<MotionFrames.MotionFrame> idle = phases.get(3).frames;
        assertEquals(24, idle.size());
        assertEquals(0f, idle.get(0).rotation, 0.001f);
        assertEquals(-5f, idle.get(3).rotation, 0.001f);
        assertEquals(10f, idle.get(18).rotation, 0.001f);
    }

    @Test
    public void malformedMotionGivesNoAnimations() {
        assertNull(RailCharacterAnimationLoader.loadRailAnimations(
                context, "json/dixie_rail_up.json", "ADBMobileConfig.json", "json/dixie_rail_down.json", "json/dixie_rail_idle.json"));
    }
}
