package com.selnelix.react.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.airbnb.lottie.LottieAnimationView;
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

    @Test
    public void theStateAndProgressFromJsShowOnTheIconAndATapTellsJs() {
        JsBridgeRecorder js = new JsBridgeRecorder(RuntimeEnvironment.getApplication());
        DownloadProgressManager manager = (DownloadProgressManager) new RNDownloadsPackage().createViewManagers(js.context).get(0);
        assertEquals("RNDownloadProgressView", manager.getName());
        DownloadProgressView view = manager.createView(new ThemedReactContext(js.context, js.context), null, null, null);
        view.setId(7);
        LottieAnimationView icon = view.findViewById(R.id.id_download_progress_lottie_view);

        // 3 is a download in progress; its animation loads, then the progress arrives
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("color", "#00FF00", "state", 3)));
        long deadline = SystemClock.uptimeMillis() + 10_000;
        while (icon.getComposition() == null && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("progress", 40)));

        // the downloading segment runs from 0.27 to 1.90 of 2.20: 40 % ends at 0.922
        assertEquals(icon.getComposition().getFrameForProgress(0.27f / 2.2f), icon.getMinFrame(), 1f);
        assertEquals(icon.getComposition().getFrameForProgress(0.922f / 2.2f), icon.getMaxFrame(), 1f);
        view.performClick();
        assertEquals(7, js.callsTo("RCTEventEmitter.receiveEvent").get(0).args.get(0));
        assertEquals("topChange", js.callsTo("RCTEventEmitter.receiveEvent").get(0).args.get(1));
    }
}
