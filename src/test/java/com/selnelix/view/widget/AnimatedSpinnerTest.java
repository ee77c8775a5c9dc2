/*
 * Checks that the spinner builds four dot children, colours the first one from the first palette
 * entry, and holds back a request to become visible until the configured start delay has passed on
 * the main looper.
 */
package com.selnelix.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnimatedSpinnerTest {

    @Test
    public void showsFourDotsInThePaletteAfterTheStartDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatedSpinner spinner = new AnimatedSpinner(activity);
        // Starting from GONE makes the held-back show observable, because the view must still
        // report GONE right after VISIBLE is requested.
        spinner.setVisibility(View.GONE);

        String[] palette = activity.getResources().getStringArray(R.array.app_loading_spinner_palette);
        assertEquals(4, spinner.getChildCount());
        GradientDrawable firstDot = (GradientDrawable) spinner.getChildAt(0).getBackground();
        // The dot background is a GradientDrawable whose colour is a ColorStateList, so its
        // default colour is compared with the parsed palette string.
        assertEquals(Color.parseColor(palette[0]), firstDot.getColor().getDefaultColor());

        spinner.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, spinner.getVisibility());
        // The test idles for exactly the delay read from resources, so it fails if showing takes
        // any longer than that value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                activity.getResources().getInteger(R.integer.spinner_start_delay_duration)));
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }
}
