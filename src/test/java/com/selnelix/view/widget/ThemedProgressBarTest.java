/*
 * Checks that the bar built with the horizontal style has a layered progress drawable and that
 * both theming calls set its tints. applyTheme takes the track colour first and the progress
 * colour second. setBarTheme takes one colour and derives the track from it.
 */
package com.selnelix.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;

import com.selnelix.corecomponents.util.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemedProgressBarTest {

    @Test
    public void barGetsTheTrackAndProgressColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedProgressBar bar = new ThemedProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        assertTrue(bar.getProgressDrawable() instanceof LayerDrawable);

        bar.applyTheme(Color.GRAY, Color.WHITE);
        assertEquals(Color.WHITE, bar.getProgressTintList().getDefaultColor());
        assertEquals(Color.GRAY, bar.getProgressBackgroundTintList().getDefaultColor());

        bar.setBarTheme(Color.RED);
        assertEquals(Color.RED, bar.getProgressTintList().getDefaultColor());
        // For RED the expected track is whatever ColorUtils.lighten(RED, 0.5f) returns, so the
        // test follows that helper rather than a fixed colour.
        assertEquals(ColorUtils.lighten(Color.RED, 0.5f), bar.getProgressBackgroundTintList().getDefaultColor());
    }
}
