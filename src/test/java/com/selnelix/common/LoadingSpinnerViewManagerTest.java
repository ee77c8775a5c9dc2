/*
 * Checks the delayed loading spinner: startDelayed adds an empty container to the content view at
 * once, the spinner is drawn into it only after the delay, and cancelDelayed removes both.
 */
package com.selnelix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.selnelix.view.widget.AnimatedSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingSpinnerViewManagerTest {

    @Test
    public void spinnerIsDrawnOnlyWhenLoadingLastsAndRemovedOnCancel() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        LoadingSpinnerViewManager manager = new LoadingSpinnerViewManager(() -> content);
        activity.getLifecycle().addObserver(manager);

        manager.startDelayed();
        // The container appears at once but empty, so a load that ends before the delay draws
        // nothing.
        assertEquals(1, content.getChildCount());
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        assertEquals(0, container.getChildCount());

        // Moving the paused main looper one second ahead runs the delayed post, so the delay must
        // be at most one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(container.getChildAt(0) instanceof AnimatedSpinner);

        manager.cancelDelayed();
        assertEquals(0, content.getChildCount());
        assertEquals(0, container.getChildCount());
    }
}
