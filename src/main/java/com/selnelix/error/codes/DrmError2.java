/*
 * Maps DRM and playback error codes to ErrorModelProviders for playback dialogs. The constants
 * hold the title, message and action for five cases and also serve as providers themselves. The
 * static factories return anonymous providers that build models lazily: they copy a constant's
 * texts and add the code's ordinal as icon value and its name as message. A timed-out flag from
 * the caller decides between the low-bandwidth and no-network variants for connection-type codes.
 */
package com.selnelix.error.codes;

import com.selnelix.error.ErrorAction;
import com.selnelix.player.model.error.DrmErrorCode;
import com.selnelix.player.model.error.PlaybackErrorCode;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

public enum DrmError2 implements ErrorModelProvider {
    GENERIC_PLAYBACK_ERROR(R.array.error_content_na_title,
            R.array.error_content_na_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK),

    ROOTED_DEVICE(R.array.error_drm_rooted_title,
            R.array.error_drm_rooted_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK),

    TIMED_OUT(R.array.error_connection_low_bandwidth_title,
            R.array.error_connection_low_bandwidth_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK),

    NO_NETWORK(R.array.error_connection_no_network_title,
            R.array.error_connection_no_network_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK),

    SECOND_SCREEN_DETECTED(R.array.error_display_mirroring_title,
            R.array.error_display_mirroring_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK);

    private final int titleRes, messageRes;
    private final ErrorAction action;

    /**
     * Every constant uses this constructor, so the final detail field, declared below the
     * constructors, is null for all of them.
     */
    DrmError2(int titleRes, int messageRes, ErrorAction action) {
        this(titleRes, messageRes, action, null);
    }

    DrmError2(int titleRes, int messageRes, ErrorAction action, String reason) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.action = action;
        this.detail = reason;
    }

    private final String detail;

    /**
     * Constant models pass the null detail to setMessage, use retry count 2, and leave retryable
     * and cancelable at the builder defaults.
     */
    @Override
    public ErrorModel toErrorModel() {
        return ErrorModel.defaultBuilder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setMessage(detail)
                .setSecondaryAction(action)
                .setRetries(2)
                .build();
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public ErrorAction getAction() {
        return action;
    }

    /**
     * A rooted code gives the rooted model. A communication error or license timeout gives the
     * timed-out model if drmTimedOut is set, else the no-network one. Anything else gives the
     * generic DRM model with the code's name and ordinal. For example,
     * PLAYBACK_DRM_COMMUNICATION_ERROR with drmTimedOut false yields the no-network title with
     * that name as message.
     */
    public static ErrorModelProvider fromDrmError(final DrmErrorCode drmErrorCode, final boolean drmTimedOut) {
        try {

            if (DrmErrorCode.PLAYBACK_DRM_DEVICE_IS_ROOTED == drmErrorCode) {
                return rootedDeviceError(drmErrorCode.ordinal(), drmErrorCode.name());
            } else if (DrmErrorCode.PLAYBACK_DRM_COMMUNICATION_ERROR == drmErrorCode ||
                    DrmErrorCode.PLAYBACK_DRM_LICENSE_ACQUISITION_TIMED_OUT == drmErrorCode) {
                return drmTimedOut ? fromStringCodeTimedOut(drmErrorCode.ordinal(), drmErrorCode.name()) : noNetworkError(drmErrorCode.ordinal(), drmErrorCode.name());
            } else {
                // Built lazily, so drmErrorCode is only read when toErrorModel is called.
                return new ErrorModelProvider() {
                    @Override
                    public ErrorModel toErrorModel() {
                        return buildDrmModel(drmErrorCode);
                    }
                };
            }
        } catch (Exception ex) {
            // An exception thrown while choosing the branch yields the PLAYBACK_DRM_GENERAL_ERROR
            // model; models built later by the returned providers run outside this try.
            return new ErrorModelProvider() {
                @Override
                public ErrorModel toErrorModel() {
                    return buildGeneralDrmModel();
                }
            };
        }
    }

    /**
     * The generic DRM model is retryable and cancelable with a single retry. The timed-out, rooted
     * and no-network models allow neither and use 2.
     */
    private static ErrorModel buildDrmModel(DrmErrorCode drmErrorCode) {
        return ErrorModel.defaultBuilder()
                .setTitleRes(GENERIC_PLAYBACK_ERROR.titleRes)
                .setMessageRes(GENERIC_PLAYBACK_ERROR.messageRes)
                .setMessage(drmErrorCode.name())
                .setRetryable(true)
                .setCancelable(true)
                .setIconRes(drmErrorCode.ordinal())
                .setSecondaryAction(GENERIC_PLAYBACK_ERROR.action)
                .setRetries(1)
                .build();
    }

    /**
     * Same as buildDrmModel with PLAYBACK_DRM_GENERAL_ERROR fixed as the code.
     */
    private static ErrorModel buildGeneralDrmModel() {
        return ErrorModel.defaultBuilder()
                .setTitleRes(GENERIC_PLAYBACK_ERROR.titleRes)
                .setMessageRes(GENERIC_PLAYBACK_ERROR.messageRes)
                .setMessage(DrmErrorCode.PLAYBACK_DRM_GENERAL_ERROR.name())
                .setRetryable(true)
                .setCancelable(true)
                .setIconRes(DrmErrorCode.PLAYBACK_DRM_GENERAL_ERROR.ordinal())
                .setSecondaryAction(GENERIC_PLAYBACK_ERROR.action)
                .setRetries(1)
                .build();
    }


    /**
     * Inactivity and source-open timeouts pick no-network or timed-out by timedOut, and an
     * external display always returns the SECOND_SCREEN_DETECTED constant. Any other code returns
     * the NO_NETWORK constant, without code or name, when timedOut is false; it gets the generic
     * playback model only when timedOut is true.
     */
    public static ErrorModelProvider fromPlaybackError(final PlaybackErrorCode playbackErrorCode, boolean timedOut) {
        if ((playbackErrorCode == PlaybackErrorCode.PLAYBACK_INACTIVITY_ERROR_OTT)
                || playbackErrorCode == PlaybackErrorCode.PLAYBACK_SOURCE_OPEN_TIMEOUT_OTT) {
            // The condition is negated, so timedOut false gives no-network and true gives
            // timed-out, the same pairing as fromDrmError.
            return !timedOut ? noNetworkError(playbackErrorCode.ordinal(), playbackErrorCode.name()) : fromStringCodeTimedOut(playbackErrorCode.ordinal(), playbackErrorCode.name());
        } else if (playbackErrorCode == PlaybackErrorCode.EXTERNAL_DISPLAY_DETECTED_ERROR) {
            return SECOND_SCREEN_DETECTED;
        } else if (!timedOut) {
            return NO_NETWORK;
        }
        return new ErrorModelProvider() {
            @Override
            public ErrorModel toErrorModel() {
                return buildPlaybackModel(playbackErrorCode);
            }
        };
    }

    /**
     * Like buildDrmModel but with two retries.
     */
    private static ErrorModel buildPlaybackModel(PlaybackErrorCode playbackErrorCode) {
        return ErrorModel.defaultBuilder()
                .setTitleRes(GENERIC_PLAYBACK_ERROR.titleRes)
                .setMessageRes(GENERIC_PLAYBACK_ERROR.messageRes)
                .setMessage(playbackErrorCode.name())
                .setCancelable(true)
                .setRetryable(true)
                .setIconRes(playbackErrorCode.ordinal())
                .setSecondaryAction(GENERIC_PLAYBACK_ERROR.action)
                .setRetries(2)
                .build();
    }

    /**
     * Wraps a caller-supplied code and message; the code becomes the icon value and the message
     * the detail text.
     */
    public static ErrorModelProvider fromStringCodeTimedOut(final int code, final String message) {
        return new ErrorModelProvider() {
            @Override
            public ErrorModel toErrorModel() {
                return buildTimedOutModel(message, code);
            }
        };
    }

    /**
     * Low-bandwidth texts, neither retryable nor cancelable, with two retries.
     */
    private static ErrorModel buildTimedOutModel(String message, int code) {
        return ErrorModel.defaultBuilder()
                .setTitleRes(TIMED_OUT.titleRes)
                .setMessageRes(TIMED_OUT.messageRes)
                .setMessage(message)
                .setCancelable(false)
                .setRetryable(false)
                .setIconRes(code)
                .setSecondaryAction(TIMED_OUT.action)
                .setRetries(2)
                .build();
    }

    /**
     * Rooted-device provider for any code and message; fromDrmError passes the rooted code's
     * ordinal and name.
     */
    public static ErrorModelProvider rootedDeviceError(final int code, final String message) {
        return new ErrorModelProvider() {
            @Override
            public ErrorModel toErrorModel() {
                return buildRootedModel(message, code);
            }
        };
    }

    private static ErrorModel buildRootedModel(String message, int code) {
        return ErrorModel.defaultBuilder()
                .setTitleRes(ROOTED_DEVICE.titleRes)
                .setMessageRes(ROOTED_DEVICE.messageRes)
                .setMessage(message)
                .setCancelable(false)
                .setRetryable(false)
                .setIconRes(code)
                .setSecondaryAction(ROOTED_DEVICE.action)
                .setRetries(2)
                .build();
    }

    /**
     * Same shape as buildTimedOutModel, with the no-network texts.
     */
    private static ErrorModel buildNoNetworkModel(String message, int code) {
        return ErrorModel.defaultBuilder()
                .setTitleRes(NO_NETWORK.titleRes)
                .setMessageRes(NO_NETWORK.messageRes)
                .setMessage(message)
                .setCancelable(false)
                .setRetryable(false)
                .setIconRes(code)
                .setSecondaryAction(NO_NETWORK.action)
                .setRetries(2)
                .build();
    }

    /**
     * Lazy no-network provider; both fromDrmError and fromPlaybackError reach it with an enum's
     * ordinal and name.
     */
    public static ErrorModelProvider noNetworkError(final int code, final String message) {
        return new ErrorModelProvider() {
            @Override
            public ErrorModel toErrorModel() {
                return buildNoNetworkModel(message, code);
            }
        };
    }
}
