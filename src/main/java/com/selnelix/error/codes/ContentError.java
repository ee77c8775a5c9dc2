/*
 * Fixed set of general content and app error dialogs. Each holds title and message string-array
 * ids, up to two ErrorActions, a numeric code, a retry level and a retryable flag. The shorter
 * constructors chain down to the full one and fill in defaults. toErrorModel copies these values
 * into an ErrorModel, so each constant serves directly as a provider, as ErrorMapper uses it for
 * AppInitialisationException.
 */
package com.selnelix.error.codes;

import com.selnelix.error.ErrorAction;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

public enum ContentError implements ErrorModelProvider {
    CONTENT_NOT_AVAILABLE(R.array.error_content_na_title,
            R.array.error_content_na_message,
            ErrorAction.ACTION_CANCEL_PLAYBACK,
            -1),
    DRM_INITIALISATION_ERROR(R.array.error_content_na_title,
            R.array.error_drm_init_fail_message,
            ErrorAction.ACTION_CANCEL,
            -1),
    HEARTBEAT(R.array.error_heartbeat_title, R.array.error_heartbeat_message, ErrorAction.ACTION_CANCEL_PLAYBACK, -1),
    /**
     * Title id 0 means this entry supplies no title resource, only a message.
     */
    USER_NOT_SIGNEDIN(0,
            R.array.error_signin_to_cast_message,
            ErrorAction.ACTION_SIGN_IN,
            ErrorAction.ACTION_CANCEL,
            -1),
    UUID_NOT_FOUND(R.array.error_generic_something_wrong_title,
            R.array.error_uuid_watchlist_not_found,
            ErrorAction.ACTION_FINISH_OK,
            -1),
    UNKNOWN_ERROR(R.array.error_generic_something_wrong_title, R.array.error_generic_message, ErrorAction.ACTION_FINISH_OK, -1),
    SECOND_SCREEN_DETECTED(R.array.error_display_mirroring_title, R.array.error_display_mirroring_message, ErrorAction.ACTION_CANCEL_PLAYBACK, -1),
    STREAMING_OVER_MOBILE_DATA(R.array.error_streaming_over_mobile_data_title, R.array.error_streaming_over_mobile_data_message, ErrorAction.ACTION_CONTINUE_PLAYBACK_OVER_3G, ErrorAction.ACTION_CANCEL, -1),
    STREAMING_OVER_MOBILE_DATA_RESTRICTED(R.array.error_streaming_over_mobile_data_restricted_title, R.array.error_streaming_over_mobile_data_restricted_message, ErrorAction.ACTION_GO_TO_SETTINGS, ErrorAction.ACTION_CANCEL, -1),
    APP_INITIALISATION_ERROR(R.array.error_generic_title, R.array.error_generic_message, ErrorAction.ACTION_FINISH_OK, -1),
    APP_PERMISSION_ERROR(R.array.permission_phone_state_denied_title, R.array.permission_phone_state_denied_message, ErrorAction.ACTION_PERMISSION_DENIED_OK, ErrorAction.ACTION_PERMISSION_DENIED_CANCEL, -1, 1),
    /**
     * The only entry that uses the full constructor, so its level 4 and retryable flag true reach
     * the model; its code 10000 becomes the icon value.
     */
    GENERIC_DOWNLOAD_ERROR(R.array.download_sps_error_title_generic,
            R.array.downloads_sps_error_message_generic,
            ErrorAction.ACTION_TRY_AGAIN_DOWNLOAD,
            ErrorAction.ACTION_CANCEL,
            10000, 4, true);

    /**
     * Both hold string-array resource ids, like ErrorAction's.
     */
    private final int titleRes, messageRes;
    private final int errorCode;
    private final int level;
    private final boolean cancellable;
    private final ErrorAction action;
    private final ErrorAction secondaryAction;


    /**
     * Leaves secondaryAction null, which toErrorModel passes to setPrimaryAction as it is.
     */
    ContentError(int titleRes, int messageRes, ErrorAction action, int errorCode) {
        this(titleRes, messageRes, action, null, errorCode);
    }

    ContentError(int titleRes, int messageRes, ErrorAction action, ErrorAction secondaryAction, int errorCode) {
        this(titleRes, messageRes, action, secondaryAction, errorCode, 1);
    }

    /**
     * Sets cancellable to false. For example, CONTENT_NOT_AVAILABLE passes through the four- and
     * five-argument constructors and this one, ending with no secondary action, code -1, level 1
     * and cancellable false.
     */
    ContentError(int titleRes, int messageRes, ErrorAction action, ErrorAction secondaryAction, int errorCode, int level) {
        this(titleRes, messageRes, action, secondaryAction, errorCode, 1, false);
    }

    ContentError(int titleRes, int messageRes, ErrorAction action, ErrorAction secondaryAction, int errorCode, int level, boolean cancellable) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.action = action;
        this.secondaryAction = secondaryAction;
        this.errorCode = errorCode;
        this.level = level;
        this.cancellable = cancellable;
    }

    /**
     * The fields map across slots: action fills the secondary action and secondaryAction fills the
     * primary action. errorCode goes into the icon value that ErrorResult.getErrorCode reads back,
     * and cancellable sets retryable.
     */
    @Override
    public ErrorModel toErrorModel() {
        return ErrorModel.defaultBuilder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setIconRes(errorCode)
                .setSecondaryAction(action)
                .setPrimaryAction(secondaryAction)
                .setRetries(level)
                .setRetryable(cancellable)
                .build();
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    /**
     * Returns the action that toErrorModel places in the secondary slot; ErrorMapper's fallback
     * places it the same way.
     */
    public ErrorAction getAction() {
        return action;
    }

    /**
     * The level becomes the model's retry count.
     */
    public int getLevel() {
        return level;
    }

}
