/*
 * Builds the first view manager of the downloads package on a recording bridge, creates its view
 * and feeds it property maps the way JS would. The icon inside is a Lottie animation that loads
 * asynchronously. Each test therefore idles the main looper until a new composition arrives before
 * it reads the frame window. One test checks the window that state and progress set, and that a
 * tap emits an event. The other checks that a mode change swaps the composition and resets the
 * window.
 */
package com.selnelix.react.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.RNDownloadsPackage;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download icon that JS's downloads screen draws through the downloads package's view manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadProgressManagerTest {

    /**
     * Its callsTo lists the calls the view makes towards JS, which is how the tap's event is read.
     */
    private final JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
    private final DownloadProgressManager manager =
            (DownloadProgressManager) new RNDownloadsPackage().createViewManagers(js.context).get(0);
    /**
     * Both the view and its Lottie icon are fields, so each test starts from a freshly created
     * view.
     */
    private final DownloadProgressView view = manager.createView(new ThemedReactContext(js.context, js.context), null, null, null);
    private final LottieAnimationView icon = view.findViewById(R.id.id_download_progress_lottie_view);

    @Test
    public void theStateAndProgressFromJsShowOnTheIconAndATapTellsJs() {
        assertEquals("RNDownloadProgressView", manager.getName());
        // The id 7 stands as the view's tag, and the tap's event carries it as its first argument.
        view.setId(7);

        // 3 is a download in progress; its animation loads, then the progress arrives
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("color", "#00FF00", "state", 3)));
        // Waits until the state's animation has loaded so the progress that follows is applied to
        // a composition.
        idleUntilLoaded(null);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("progress", 40)));

        // the downloading segment runs from 0.27 to 1.90 of 2.20: 40 % ends at 0.922
        assertEquals(icon.getComposition().getFrameForProgress(0.27f / 2.2f), icon.getMinFrame(), 1f);
        // 0.27 + 0.40 × (1.90 − 0.27) = 0.922. Dividing by the total of 2.2 gives the
        // composition's 0–1 progress, and a delta of one frame absorbs rounding.
        assertEquals(icon.getComposition().getFrameForProgress(0.922f / 2.2f), icon.getMaxFrame(), 1f);
        view.performClick();
        // The first receiveEvent call carries the view's id and then the event name topChange.
        assertEquals(7, js.callsTo("RCTEventEmitter.receiveEvent").get(0).args.get(0));
        assertEquals("topChange", js.callsTo("RCTEventEmitter.receiveEvent").get(0).args.get(1));
    }

    @Test
    public void deleteModeFromJsRedrawsTheStateTheIconAlreadyHas() {
        // 4 is a completed download
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("color", "#00FF00", "state", 4)));
        idleUntilLoaded(null);
        LottieComposition completed = icon.getComposition();

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("mode", 1)));
        // The mode change loads a different animation, so this waits for any composition other
        // than the completed one.
        idleUntilLoaded(completed);

        // the delete animation plays from its start to 0.33
        assertEquals(icon.getComposition().getFrameForProgress(0f), icon.getMinFrame(), 1f);
        assertEquals(icon.getComposition().getFrameForProgress(0.33f), icon.getMaxFrame(), 1f);
    }

    /** Runs the main thread until the icon holds an animation other than the given one (ten seconds at most). */
    private void idleUntilLoaded(LottieComposition before) {
        long deadline = SystemClock.uptimeMillis() + 10_000;
        while ((icon.getComposition() == null || icon.getComposition() == before) && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding lets the background loader run between idles, and Lottie posts the loaded
            // composition back to the main thread.
            Thread.yield();
        }
    }
}
