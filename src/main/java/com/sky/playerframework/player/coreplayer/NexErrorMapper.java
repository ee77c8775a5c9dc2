/*
 * Turns a NexPlayer error code into a PlaybackError. It branches first on the code's category and
 * then, within some categories, on the exact code. Any category or code that no branch matches
 * falls through to PLAYBACK_GENERAL_ERROR.
 */
package com.sky.playerframework.player.coreplayer;

import com.nexstreaming.nexplayerengine.NexPlayer;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;

/**
 * maps Nexplayer errors to PlaybackErrors
 */

public class NexErrorMapper {

    public static PlaybackError mapError(final NexPlayer.NexErrorCode errorCode, final PlaybackParams playbackParams) {
        // This default is kept whenever no branch below assigns, for example a NOT_SUPPORT code
        // other than the four listed, or a GENERAL code not named below.
        PlaybackError playbackError = PlaybackError.PLAYBACK_GENERAL_ERROR;
        // errorCode must not be null, because getCategory is called on it before any check.
        final NexPlayer.NexErrorCategory errorCategory = errorCode.getCategory();
        if (errorCategory == NexPlayer.NexErrorCategory.PROTOCOL) {
            playbackError = PlaybackError.PLAYBACK_PROTOCOL_ERROR;
        } else if (errorCategory == NexPlayer.NexErrorCategory.CONTENT_ERROR) {
            playbackError = PlaybackError.PLAYBACK_INVALID_MEDIA;
        } else if (errorCategory == NexPlayer.NexErrorCategory.NOT_SUPPORT) {
            // Within NOT_SUPPORT, only the audio codec, video codec, video resolution and media
            // codes get specific errors.
            if (errorCode.equals(NexPlayer.NexErrorCode.NOT_SUPPORT_AUDIO_CODEC)) {
                playbackError = PlaybackError.PLAYBACK_AUDIO_CODEC_NOT_SUPPORTED;
            } else if (errorCode.equals(NexPlayer.NexErrorCode.NOT_SUPPORT_VIDEO_CODEC)) {
                playbackError = PlaybackError.PLAYBACK_VIDEO_CODEC_NOT_SUPPORTED;
            } else if (errorCode.equals(NexPlayer.NexErrorCode.NOT_SUPPORT_VIDEO_RESOLUTION)) {
                playbackError = PlaybackError.PLAYBACK_VIDEO_RESOLUTION_NOT_SUPPORTED;
            } else if (errorCode.equals(NexPlayer.NexErrorCode.NOT_SUPPORT_MEDIA)) {
                playbackError = PlaybackError.PLAYBACK_MEDIA_NOT_SUPPORTED;
            }
        } else if (errorCategory == NexPlayer.NexErrorCategory.GENERAL) {
            if (errorCode.equals(NexPlayer.NexErrorCode.ERROR_MEDIA_NOT_FOUND)) {
                playbackError = PlaybackError.PLAYBACK_MEDIA_NOT_FOUND;
            } else if (errorCode.equals(NexPlayer.NexErrorCode.PLAYER_ERROR_INIT)) {
                playbackError = PlaybackError.PLAYBACK_INITIALIZATION_ERROR;
            } else if (errorCode.equals(NexPlayer.NexErrorCode.CODEC_DECODING_ERROR)) {
                playbackError = PlaybackError.PLAYBACK_CODEC_DECODING_ERROR;
            } else if (playbackParams != null) {
                if (errorCode.equals(NexPlayer.NexErrorCode.SOURCE_OPEN_TIMEOUT)) {
                    // getItemType() must return non-null here. For example, SOURCE_OPEN_TIMEOUT
                    // with an OTT item gives PLAYBACK_SOURCE_OPEN_TIMEOUT_OTT, and with any other
                    // item it gives the STB variant.
                    playbackError = playbackParams.getItemType().isOtt() ? PlaybackError.PLAYBACK_SOURCE_OPEN_TIMEOUT_OTT : PlaybackError.PLAYBACK_SOURCE_OPEN_TIMEOUT_STB;
                } else if (errorCode.equals(NexPlayer.NexErrorCode.DATA_INACTIVITY_TIMEOUT)) {
                    playbackError = playbackParams.getItemType().isOtt() ? PlaybackError.PLAYBACK_INACTIVITY_ERROR_OTT : PlaybackError.PLAYBACK_INACTIVITY_ERROR_STB;
                }
            }
        }
        return playbackError;
    }
}
