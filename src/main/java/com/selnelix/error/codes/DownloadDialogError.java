/*
 * Confirmation and notice dialogs for downloads, built as ErrorModels with a title, a message and
 * one or two actions.
 */
package com.selnelix.error.codes;

import com.selnelix.error.ErrorAction;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

public enum DownloadDialogError implements ErrorModelProvider {
    DELETE_DOWNLOAD_CONFIRMATION(R.array.dialog_download_title,
            R.array.downloads_delete_confirmation,
            ErrorAction.ACTION_DELETE_DOWNLOAD,
            ErrorAction.ACTION_CANCEL),
    /**
     * Here the secondary slot cancels the download and the primary slot resumes it.
     */
    CANCEL_DOWNLOAD_CONFIRMATION(R.array.dialog_download_title,
            R.array.downloads_cancel_confirmation,
            ErrorAction.ACTION_CANCEL_DOWNLOAD,
            ErrorAction.ACTION_RESUME_DOWNLOAD),
    UNAVAILABLE_DOWNLOAD_MESSAGE(R.array.downloads_unavailable_title,
            R.array.downloads_unavailable_message,
            ErrorAction.ACTION_UNAVAILABLE_DOWNLOAD_OK);

    private final int titleRes, messageRes;
    private final ErrorAction action;
    private final ErrorAction secondaryAction;

    /**
     * Single-action dialogs leave secondaryAction null, so toErrorModel skips the primary slot.
     */
    DownloadDialogError(int titleRes, int messageRes, ErrorAction action) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.action = action;
        secondaryAction = null;
    }

    DownloadDialogError(int titleRes, int messageRes, ErrorAction action, ErrorAction secondaryAction) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.action = action;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public ErrorModel toErrorModel() {
        // Every entry uses retry count 4 and places action in the secondary slot, as ContentError
        // does.
        ErrorModel.ErrorModelBuilder builder = ErrorModel.defaultBuilder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setSecondaryAction(action)
                .setRetries(4);
        // Unlike ContentError, the primary action is only set when present, so the builder's
        // default stays for UNAVAILABLE_DOWNLOAD_MESSAGE.
        if (secondaryAction != null) {
            builder.setPrimaryAction(secondaryAction);
        }
        return builder.build();
    }
}
