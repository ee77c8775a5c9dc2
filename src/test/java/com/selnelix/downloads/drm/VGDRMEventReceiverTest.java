/*
 * Robolectric tests of VGDRMEventReceiver on the test application's LocalBroadcastManager. Each
 * test creates a receiver, sets a listener that records what it is given, registers the receiver
 * and sends the DRM notification action synchronously. With the download-queue-state category and
 * the queue type, state and suspend reason extras, the listener must get the app's matching enum
 * values and the receiver must report isNotified. Without a category, nothing is passed on.
 */
package com.selnelix.downloads.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.nds.vgdrm.api.download.VGDrmDownloader;
import com.nds.vgdrm.api.generic.VGDrmSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VGDRMEventReceiverTest {

    /** A queue-state broadcast reaches the listener with the DRM's values mapped to the app's. */
    @Test
    public void suspendedQueueIsPassedOnMapped() {
        Context context = RuntimeEnvironment.getApplication();
        VGDRMEventReceiver receiver = new VGDRMEventReceiver();
        final List<Object> seen = new ArrayList<>();
        // Records the arguments in call order, so seen holds reason, state and source at indices
        // 0, 1 and 2.
        receiver.setListener((reason, state, source) -> {
            seen.add(reason);
            seen.add(state);
            seen.add(source);
        });
        // Registering must come before sending, as a local broadcast reaches only the receivers
        // registered at that moment.
        receiver.register(context);

        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_QUEUE_STATE_CHANGED");
        intent.putExtra("downloadQueueType", VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS);
        intent.putExtra("downloadQueueState", VGDrmDownloader.VGDrmQueueState.VGDRM_SUSPENDED);
        intent.putExtra("downloadQueueSuspendReason", VGDrmDownloader.VGDrmQueueSuspendReason.VGDRM_INSUFFICIENT_STORAGE);
        // sendBroadcastSync dispatches to matching receivers before returning, so the assertions
        // need no looper idling.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);

        assertEquals(3, seen.size());
        assertEquals(DrmEventSource.SuspendReason.DRM_INSUFFICIENT_STORAGE, seen.get(0));
        assertEquals(DrmEventSource.QueueState.DRM_SUSPENDED, seen.get(1));
        assertEquals(DrmEventSource.SourceType.DRM_SOURCE_TYPE_OTT_HLS, seen.get(2));
        assertTrue(receiver.isNotified());
    }

    /** A DRM broadcast with no category is ignored: nothing reaches the listener. */
    @Test
    public void broadcastWithoutCategoryIsIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        VGDRMEventReceiver receiver = new VGDRMEventReceiver();
        final List<Object> seen = new ArrayList<>();
        // Records only the state; any call at all would make the size non-zero.
        receiver.setListener((reason, state, source) -> seen.add(state));
        receiver.register(context);

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION"));

        assertEquals(0, seen.size());
    }
}
