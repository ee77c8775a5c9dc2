/*
 * Receives the DRM library's local broadcasts about download-queue state and forwards them to one
 * QueueListener. register subscribes it through LocalBroadcastManager for the VGDRM notification
 * action with the queue-state-changed category. onReceive re-checks that category, copies source
 * type, queue state and suspend reason from the intent extras into fields, and calls the listener
 * with the mapped values. Because the raw values stay in fields, getQueueState and
 * getSuspendReason return the last event's state even when no listener was set.
 */
package com.selnelix.downloads.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.download.VGDrmDownloader;
import com.nds.vgdrm.api.generic.VGDrmSourceType;

public class VGDRMEventReceiver extends BroadcastReceiver implements DrmEventSource {

    private DrmEventSource.QueueListener listener;
    /**
     * Each event resets this to false, and it becomes true only when a listener was called, so it
     * shows whether the latest event was delivered.
     */
    private boolean notified = false;

    private VGDrmDownloader.VGDrmQueueState queueState;
    private VGDrmDownloader.VGDrmQueueSuspendReason suspendReason;
    private VGDrmSourceType sourceType;

    @Override
    public void onReceive(Context context, Intent intent) {
        timber.log.Timber.d("VGDRMEventReceiver onReceive");
        // A null intent, or one without the queue-state category, is ignored, and the stored state
        // and notified flag stay as they were.
        if (intent != null && intent.hasCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_QUEUE_STATE_CHANGED")) {
            parseIntent(intent);
            timber.log.Timber.d("sourceType = %s", sourceType);
            timber.log.Timber.d("queueState = %s", getQueueState());
            timber.log.Timber.d("suspendReason = %s", getSuspendReason());
            notifyListener();
        }
    }

    private void parseIntent(Intent intent) {
        notified = false;
        // A missing extra yields null, which the mappers turn into null or DRM_UNDEFINED.
        sourceType = (VGDrmSourceType) intent.getSerializableExtra("downloadQueueType");
        queueState = (VGDrmDownloader.VGDrmQueueState) intent.getSerializableExtra("downloadQueueState");
        suspendReason = (VGDrmDownloader.VGDrmQueueSuspendReason) intent.getSerializableExtra("downloadQueueSuspendReason");
    }

    private void notifyListener() {
        if (listener != null) {
            // The flag is set before the callback, so the listener already sees isNotified() as
            // true.
            markNotified();
            listener.onStateChangedToQueued(
                SuspendReasonMapper.toSuspendReason(suspendReason),
                QueueStateMapper.toQueueState(queueState),
                SourceTypeMapper.toSourceType(sourceType));
        }
    }

    @Override
    public SuspendReason getSuspendReason() {
        return SuspendReasonMapper.toSuspendReason(suspendReason);
    }

    @Override
    public QueueState getQueueState() {
        return QueueStateMapper.toQueueState(queueState);
    }

    @Override
    public void clearListener() {
        listener = null;
    }

    @Override
    public void register(Context context) {
        IntentFilter filter = new IntentFilter("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        filter.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_QUEUE_STATE_CHANGED");
        // Registration goes through LocalBroadcastManager, so only broadcasts sent through this
        // app's local manager arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public void setListener(DrmEventSource.QueueListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isNotified() {
        return notified;
    }

    @Override
    public void markNotified() {
        notified = true;
    }
}
