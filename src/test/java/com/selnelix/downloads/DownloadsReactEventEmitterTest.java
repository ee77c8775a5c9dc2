/*
 * A failed download, pushed through a one-item Flowable, reaches the JavaScript event emitter as a
 * "downloadError" event whose body holds the download's id, its status and the error's message.
 * The emitter here is a lambda that records what it is sent.
 */
package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadsReactEventEmitterTest {

    @Test
    public void aFailedDownloadReachesJavaScriptAsAnErrorEventWithItsMessage() throws Exception {
        final List<String> names = new ArrayList<>();
        final List<ReadableMap> bodies = new ArrayList<>();
        // Each emitted name and body are appended in order, so index 0 is the first event the
        // emitter sent.
        DeviceEventManagerModule.RCTDeviceEventEmitter js = (name, data) -> {
            names.add(name);
            bodies.add((ReadableMap) data);
        };
        DrmContentInfo drm = DrmContentInfo.builder().state(DownloadState.FAILED).id(7L).build();
        DownloadContentInfo failed = DownloadContentInfo.builder().drmContentInfo(drm)
                .error(new IllegalStateException("disk full")).build();

        new DownloadsReactEventEmitter(js).setListenerForDownloadUpdates(Flowable.just(failed));
        // Polls up to 200 times at 10 ms, about two seconds in all, so the test does not rely on
        // delivery finishing before setListenerForDownloadUpdates returns.
        for (int i = 0; i < 200 && names.isEmpty(); i++) Thread.sleep(10);

        assertEquals("downloadError", names.get(0));
        // The long id 7L reaches JavaScript as the string "7".
        assertEquals("7", bodies.get(0).getString("downloadId"));
        assertEquals("FAILED", bodies.get(0).getString("status"));
        assertEquals("disk full", bodies.get(0).getString("message"));
    }
}
