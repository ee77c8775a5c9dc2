/*
 * Converts player error codes into ErrorModel objects. DRM and playback codes go to DrmError2, and
 * OvpError goes to SpsErrorMapping. Each call passes whether the network is connected at that
 * moment, so the same code can produce different models online and offline. mapGeneralError is
 * mapErrorCode fixed to PLAYBACK_GENERAL_ERROR.
 */
package com.selnelix.player;

import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.error.codes.DrmError2;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.player.model.error.DrmErrorCode;
import com.selnelix.player.model.error.OvpError;
import com.selnelix.player.model.error.PlaybackErrorCode;
import com.selnelix.view.model.ErrorModel;

public class PlayerErrorMapper {
    public PlayerErrorMapper() {}

    public ErrorModel mapError(DrmErrorCode drmErrorCode) {
        return DrmError2.fromDrmError(drmErrorCode, NetworkUtils.isConnected()).toErrorModel();
    }

    public ErrorModel mapErrorCode(PlaybackErrorCode playbackErrorCode) {
        return DrmError2.fromPlaybackError(playbackErrorCode, NetworkUtils.isConnected()).toErrorModel();
    }

    public ErrorModel mapGeneralError() {
        return DrmError2.fromPlaybackError(PlaybackErrorCode.PLAYBACK_GENERAL_ERROR, NetworkUtils.isConnected()).toErrorModel();
    }

    public ErrorModel mapNetworkError(OvpError ovpError) {
        return SpsErrorMapping.fromPlayerError(ovpError, NetworkUtils.isConnected()).toErrorModel();
    }
}
