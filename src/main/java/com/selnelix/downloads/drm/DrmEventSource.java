/*
 * Declares a source of DRM download-queue events. A QueueListener can be set or cleared,
 * register(Context) starts delivery, and the latest suspend reason and queue state can be read.
 * markNotified and isNotified let a caller mark and check whether the current event has been
 * delivered.
 */
package com.selnelix.downloads.drm;

import android.content.Context;

public interface DrmEventSource {

    /**
     * DRM_UNDEFINED is what SuspendReasonMapper returns when no known reason is available.
     */
    enum SuspendReason {
        DRM_UNDEFINED,
        DRM_DISABLED_BY_API,
        DRM_INSUFFICIENT_STORAGE,
        DRM_NETWORK_NOT_AVAILABLE,
        DRM_3G_DISABLED,
        DRM_INSUFFICIENT_POWER,
        DRM_DOWNLOAD_WHILE_STREAMING_NOT_ALLOWED,
        DRM_DRM_NOT_READY
    }

    enum QueueState {
        DRM_ACTIVE,
        DRM_SUSPENDED
    }

    enum SourceType {
        DRM_SOURCE_TYPE_OTT_HLS,
        DRM_SOURCE_TYPE_HOMENETWORK_DLNA,
        DRM_SOURCE_TYPE_HOMENETWORK_DIRECT,
        DRM_SOURCE_TYPE_LOCAL
    }

    interface QueueListener {
        void onStateChangedToQueued(SuspendReason reason, QueueState state, SourceType source);
    }

    void setListener(QueueListener listener);

    boolean isNotified();

    void clearListener();

    void markNotified();

    void register(Context context);

    SuspendReason getSuspendReason();

    QueueState getQueueState();
}
