/*
 * Converts the DRM library's queue state into DrmEventSource.QueueState; null, and any constant
 * other than active or suspended, maps to null.
 */
package com.selnelix.downloads.drm;

import com.nds.vgdrm.api.download.VGDrmDownloader;

public class QueueStateMapper {

    public static DrmEventSource.QueueState toQueueState(VGDrmDownloader.VGDrmQueueState vgState) {
        if (vgState == null) return null;

        switch (vgState) {
            case VGDRM_ACTIVE:
                return DrmEventSource.QueueState.DRM_ACTIVE;
            case VGDRM_SUSPENDED:
                return DrmEventSource.QueueState.DRM_SUSPENDED;
            default:
                return null;
        }
    }
}
