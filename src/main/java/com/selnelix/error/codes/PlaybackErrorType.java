/*
 * Playback error dialogs with three fixed texts, plus a factory that sends Chromecast failures
 * either to SPS mapping or to a generic playback model.
 */
package com.selnelix.error.codes;

import com.selnelix.cast.error.ChromecastException;
import com.selnelix.error.ErrorAction;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

public enum PlaybackErrorType implements ErrorModelProvider {
    GENERIC_PLAYBACK_ERROR(R.array.error_content_na_title,
            R.array.error_content_na_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK),
    TIMED_OUT(R.array.error_connection_low_bandwidth_title,
            R.array.error_connection_low_bandwidth_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK),
    NO_NETWORK(R.array.error_connection_no_network_title,
            R.array.error_connection_no_network_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK);

    private final int titleRes, messageRes;
    private final ErrorAction action;

    PlaybackErrorType(int titleRes, int messageRes, ErrorAction action) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.action = action;
    }

    /**
     * Constant models use two retries and carry no code or message.
     */
    @Override
    public ErrorModel toErrorModel() {
        return ErrorModel.defaultBuilder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setSecondaryAction(action)
                .setRetries(2)
                .build();
    }

    /**
     * OVP errors go to SpsErrorMapping with the OVP code and the status number as a string, with
     * the flag true as ErrorMapper passes for SpsException. All other errors get the generic
     * texts, two retries, retryable set, and the exception's own error code as icon value, read
     * when the model is built.
     */
    public static ErrorModelProvider fromChromecastException(final ChromecastException exception) {
        if (exception.isOvpError()) {
            return SpsErrorMapping.fromCode(exception.getOvpCode(), String.valueOf(exception.getStatus()), true);
        } else {
            return new ErrorModelProvider() {
                @Override
                public ErrorModel toErrorModel() {
                    return ErrorModel.defaultBuilder()
                            .setTitleRes(GENERIC_PLAYBACK_ERROR.titleRes)
                            .setMessageRes(GENERIC_PLAYBACK_ERROR.messageRes)
                            .setSecondaryAction(GENERIC_PLAYBACK_ERROR.action)
                            .setRetries(2)
                            .setRetryable(true)
                            .setIconRes(exception.getErrorCode())
                            .build();
                }

            };
        }
    }
}
