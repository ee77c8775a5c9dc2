/*
 * Translates the DRM SDK's download states into SideloadState. The state can arrive as the SDK
 * enum or as the int value carried in broadcasts; the int form looks up the matching enum and then
 * reuses the enum mapping.
 */
package com.sky.playerframework.player.coreplayer.drm;

import com.nds.vgdrm.api.download.VGDrmDownloadAsset;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * Maps the DRM's download states onto the player's sideload states.
 */
class SideloadStateMapper {

    static SideloadState fromDownloadState(VGDrmDownloadAsset.VGDrmDownloadState downloadState) {
        // No state at all means the download was never started.
        if (downloadState == null) {
            return SideloadState.NOT_INITIATED;
        }
        switch (downloadState) {
            case VGDRM_DOWNLOAD_QUEUED:
                return SideloadState.QUEUED;
            case VGDRM_DOWNLOADING:
                return SideloadState.DOWNLOADING;
            case VGDRM_DOWNLOAD_PAUSED:
                return SideloadState.PAUSED;
            case VGDRM_DOWNLOAD_COMPLETED:
                return SideloadState.COMPLETED;
            // Every SDK state not listed above reads as FAILED.
            default:
                return SideloadState.FAILED;
        }
    }

    /**
     * The state value carried by the DRM's download broadcasts.
     */
    static SideloadState fromStateValue(int value) {
        // Scans all SDK states for a matching value. An int that matches none of them gives
        // NOT_INITIATED, the same result as a null state.
        for (VGDrmDownloadAsset.VGDrmDownloadState downloadState : VGDrmDownloadAsset.VGDrmDownloadState.values()) {
            if (downloadState.getValue() == value) {
                return fromDownloadState(downloadState);
            }
        }
        return SideloadState.NOT_INITIATED;
    }
}
