/*
 * Maps the DRM library's queue suspend reason to DrmEventSource.SuspendReason by constant; for
 * example, VGDRM_INSUFFICIENT_STORAGE becomes DRM_INSUFFICIENT_STORAGE. Unlike the other two
 * mappers, it never returns null: a null input and any unmatched constant both give DRM_UNDEFINED.
 */
package com.selnelix.downloads.drm;

import com.nds.vgdrm.api.download.VGDrmDownloader;

public class SuspendReasonMapper {

    public static DrmEventSource.SuspendReason toSuspendReason(VGDrmDownloader.VGDrmQueueSuspendReason vgReason) {
        // Because null maps to DRM_UNDEFINED, VGDRMEventReceiver still gets a reason for an intent
        // that has no suspend-reason extra.
        if (vgReason == null) return DrmEventSource.SuspendReason.DRM_UNDEFINED;

        switch (vgReason) {
            case VGDRM_DISABLED_BY_API:
                return DrmEventSource.SuspendReason.DRM_DISABLED_BY_API;
            case VGDRM_INSUFFICIENT_STORAGE:
                return DrmEventSource.SuspendReason.DRM_INSUFFICIENT_STORAGE;
            case VGDRM_NETWORK_NOT_AVAILABLE:
                return DrmEventSource.SuspendReason.DRM_NETWORK_NOT_AVAILABLE;
            case VGDRM_3G_DISABLED:
                return DrmEventSource.SuspendReason.DRM_3G_DISABLED;
            case VGDRM_INSUFFICIENT_POWER:
                return DrmEventSource.SuspendReason.DRM_INSUFFICIENT_POWER;
            case VGDRM_DOWNLOAD_WHILE_STREAMING_NOT_ALLOWED:
                return DrmEventSource.SuspendReason.DRM_DOWNLOAD_WHILE_STREAMING_NOT_ALLOWED;
            case VGDRM_DRM_NOT_READY:
                return DrmEventSource.SuspendReason.DRM_DRM_NOT_READY;
            default:
                return DrmEventSource.SuspendReason.DRM_UNDEFINED;
        }
    }
}
