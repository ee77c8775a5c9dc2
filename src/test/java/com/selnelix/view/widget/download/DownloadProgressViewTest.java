/*
 * Checks that setting a preview state on a DownloadProgressView loads that state's Lottie
 * animation and leaves it at the end of the state's segment. The view is built in code inside a
 * live Robolectric activity, and the test calls onFinishInflate itself, the step a layout inflater
 * would otherwise run. Under PAUSED looper mode, main-thread work runs only when the test idles
 * the looper.
 */
package com.selnelix.view.widget.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.airbnb.lottie.LottieAnimationView;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadProgressViewTest {

    @Test
    public void stateLoadsItsAnimationAndShowsTheSegmentEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadProgressView view = new DownloadProgressView(activity);
        view.onFinishInflate();
        LottieAnimationView lottie = view.findViewById(R.id.id_download_progress_lottie_view);

        // 5 is a failed download: its segment ends at 0.55 of the file.
        view.setPreviewState(5, true);
        long deadline = SystemClock.uptimeMillis() + 10_000;
        // The composition arrives asynchronously, so the loop idles the main looper and yields the
        // thread until it is set.
        while (lottie.getComposition() == null && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertNotNull(lottie.getComposition());
        // Passes for any progress from 0.53 to 0.57.
        assertEquals(0.55f, lottie.getProgress(), 0.02f);
    }
}
