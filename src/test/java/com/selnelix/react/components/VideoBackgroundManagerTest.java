/*
 * Exercises the background-video view manager from the video package. Props set through
 * updateProperties drive the view, and the view's events reach a recording bridge. A prop that JS
 * clears to null is expected to send nothing. The last test attaches a view to a real activity and
 * prepares it with a player whose start does nothing. It then detaches the view and counts global
 * layouts over a second of frames, checking that the view stops laying itself out once it is off
 * screen.
 */
package com.selnelix.react.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.selnelix.react.JsBridgeRecorder;
import com.selnelix.react.packages.VideoBackgroundPackage;
import com.selnelix.view.widget.immersive.VideoBackgroundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoBackgroundManagerTest {

    @Test
    public void theVideoPropsFromJsLoadAndStopTheVideoAndTellJs() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        VideoBackgroundManager manager = (VideoBackgroundManager) new VideoBackgroundPackage().createViewManagers(js.context).get(0);
        // The name JS uses to find this view manager.
        assertEquals("RNVideoBackgroundView", manager.getName());
        VideoBackgroundView view = manager.createView(new ThemedReactContext(js.context, js.context), null, null, null);
        // The id 7 becomes the first element of every event call recorded below.
        view.setId(7);

        // A URL starts buffering, and isStopped set to true then ends the video. Each change is
        // applied as a separate props update.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("urlString", "file:///immersive.mp4")));
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("isStopped", true)));

        // Events are recorded in order, each as the view id, the event name and a null payload.
        assertEquals(Arrays.asList(7, "onStartBuffering", null), js.calls.get(0).args);
        assertEquals(Arrays.asList(7, "onVideoEnded", null), js.calls.get(1).args);
    }

    @Test
    public void pauseAndStopPropsThatJsClearsLeaveTheVideoAsItIs() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        VideoBackgroundManager manager = (VideoBackgroundManager) new VideoBackgroundPackage().createViewManagers(js.context).get(0);
        VideoBackgroundView view = manager.createView(new ThemedReactContext(js.context, js.context), null, null, null);

        // Explicit nulls, which JS sends when it clears a prop, must neither pause nor stop the
        // video, so no event reaches JS.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("isPaused", null, "isStopped", null)));

        assertEquals(0, js.calls.size());
    }

    @Test
    public void aVideoTakenOffTheScreenNoLongerLaysItselfOutEveryFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Frames come only as the clock moves on, as on a device.
        ShadowChoreographer.setPaused(true);
        ViewGroup screen = activity.findViewById(android.R.id.content);
        VideoBackgroundView view = new VideoBackgroundView(activity);
        screen.addView(view);
        // A player whose start does nothing lets onPrepared run without real media.
        view.onPrepared(new MediaPlayer() {
            @Override
            public void start() { }
        });
        // Lets the prepared view run its frames while it is attached, before it is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.removeView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        int[] layouts = {0};
        // The listener is added only after removal and a settled idle, so it counts only layouts
        // from then on.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        // A second of frames, so a view that still laid itself out every frame would push the
        // count well above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, layouts[0]);
    }
}
