package com.sky.playerframework.player.coreplayer.drm;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;

/**
 * Sorts DrmManager's error states into the steps DrmControllerImpl reports, and maps their status
 * codes to the types its callbacks take.
 */
class DrmErrorMapper {

    static boolean isInitializationError(DrmManager.ErrorState errorState, int errorStatus) {
        return errorState == DrmManager.ErrorState.INITIALIZATION_ERROR;
    }

    static boolean isActivationError(DrmManager.ErrorState errorState) {
        return errorState == DrmManager.ErrorState.ACTIVATION_ERROR || errorState == DrmManager.ErrorState.TOKEN_ERROR;
    }

    static boolean isSecureSessionError(DrmManager.ErrorState errorState) {
        return errorState == DrmManager.ErrorState.SECURE_SESSION_ERROR || errorState == DrmManager.ErrorState.PROXIMITY_ERROR;
    }

    static PlaybackErrorType mapInitializationError(int errorStatus) {
        return PlaybackErrorType.PLAYBACK_DRM_INITIALIZATION_ERROR;
    }

    /**
     * DrmManager reports a missing token with status -100 or -101.
     */
    static PlaybackErrorType mapActivationError(int errorStatus) {
        if (errorStatus == -100 || errorStatus == -101) {
            return PlaybackErrorType.PLAYBACK_DRM_TOKEN_ERROR;
        }
        return PlaybackErrorType.PLAYBACK_DRM_ACTIVATION_ERROR;
    }

    static DrmErrorCategory mapSecureSessionError(int errorStatus) {
        return DrmErrorCategory.SECURE_SESSION_ERROR;
    }

    /**
     * Viewing session failures, from the session status broadcast.
     */
    static PlaybackErrorType mapPlaybackError(int statusCode) {
        return PlaybackErrorType.PLAYBACK_DRM_GENERAL_ERROR;
    }

    /**
     * Download failures, from the payload codes the DRM reports with them.
     */
    static DownloadError mapError(int payloadCode, int payloadFormatCode) {
        return DownloadError.DOWNLOAD_UNKNOWN_ERROR;
    }
}
