/*
 * Pairs an error provider with the model it produces, built once at creation, and can swap the
 * provider for a download-specific SPS kind. resolve reads the model's codes to decide. The
 * SpsErrorKind constants are providers too, and NO_DOWNLOADS_PASS keeps state in its mutable
 * messages list.
 */
package com.selnelix.error.codes;

import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

import com.selnelix.error.ErrorAction;

import java.util.ArrayList;

public class ErrorResult {
    private ErrorModelProvider error = null;
    private final ErrorModel model;

    /**
     * Calls toErrorModel immediately, so the provider must be non-null and the model stays fixed
     * for this instance's lifetime.
     */
    private ErrorResult(ErrorModelProvider error) {
        this.error = error;
        this.model = error.toErrorModel();
    }

    public static ErrorResult of(ErrorModelProvider error) {
        return new ErrorResult(error);
    }

    /**
     * In these models the icon value holds the numeric error code; -1 is returned when the model
     * is null.
     */
    public int getErrorCode() {
        return model != null ? model.getIconRes() : -1;
    }

    public ErrorModelProvider getError() {
        return error;
    }

    public ErrorModelProvider resolve(String errorMessage) {
        ErrorModelProvider errorResult = null;
        // Only a model whose getErrorCode is 3 is examined further; otherwise, or when no kind
        // matches, the original provider is returned.
        if (model.getErrorCode() == 3) {
            errorResult = pickSpsErrorKind(model.getIconRes(), errorMessage);
        }
        return errorResult == null ? error : errorResult;
    }

    /**
     * Icon value 307 gives SPS_DOWNLOAD_LIMIT, and 5 with a non-empty message gives
     * NO_DOWNLOADS_PASS holding that message. 5 with an empty message gives DEFAULT, and any other
     * value gives null. errorMessage must be non-null when the value is 5, since isEmpty is called
     * on it.
     */
    private ErrorModelProvider pickSpsErrorKind(int errorCode, String errorMessage) {
        SpsErrorKind kindofError = SpsErrorKind.valueOf("NO_DOWNLOADS_PASS");
        SpsErrorKind defaultMatch = SpsErrorKind.valueOf("DEFAULT");
        SpsErrorKind downloadLimitReach = SpsErrorKind.valueOf("SPS_DOWNLOAD_LIMIT");


        if (errorCode == kindofError.errorCode && !errorMessage.isEmpty()) {
            ArrayList<String> array = new ArrayList<>();
            array.add(errorMessage);
            // Stores the list on the shared enum constant, so later models from NO_DOWNLOADS_PASS
            // keep showing it as extras until it is replaced.
            kindofError.setMessages(array);
        } else if (errorCode == downloadLimitReach.errorCode) {
            kindofError = downloadLimitReach;
        } else if (errorCode == defaultMatch.errorCode && errorMessage.isEmpty()) {
            kindofError = defaultMatch;
        } else {
            kindofError = null;
        }
        return kindofError;
    }

    public enum SpsErrorKind implements ErrorModelProvider {
        NO_DOWNLOADS_PASS(R.array.error_sps_pass_required_title, R.array.error_sps_not_entitled_message_for_downloads, ErrorAction.ACTION_OK_GOT_IT, 5),
        SPS_DOWNLOAD_LIMIT(R.array.downloads_sps_error_title_limit_reached, R.array.downloads_sps_error_message_limit_reached, ErrorAction.ACTION_OK_GOT_IT, 307),
        DEFAULT(R.array.error_sps_pass_required_title, R.array.error_sps_not_entitled_default_message_downloads, ErrorAction.ACTION_OK_GOT_IT, 5);

        private final int titleRes, messageRes;
        private final int errorCode;
        public ArrayList<String> messages = new ArrayList<>();
        private final ErrorAction action;

        SpsErrorKind(int titleRes, int messageRes, ErrorAction action, int errorCode) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.action = action;
            this.errorCode = errorCode;
        }

        public void setMessages(ArrayList<String> strings) {
            messages = strings;
        }

        @Override
        public ErrorModel toErrorModel() {
            return ErrorModel.defaultBuilder()
                    .setRetries(3)
                    .setRetryable(false)
                    .setMessageRes(messageRes)
                    .setTitleRes(titleRes)
                    .setExtras(messages)
                    .setSecondaryAction(action)
                    .setIconRes(errorCode)
                    .build();
        }

    }
}
