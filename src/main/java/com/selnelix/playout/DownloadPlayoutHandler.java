package com.selnelix.playout;

import com.selnelix.callbacks.PickerCallbacks;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.error.ErrorAction;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

/**
 * <p>
 * If a completed download exists it plays from there, otherwise it plays from stream.
 * If a picker is needed, the user chooses between playing the stream and the download.
 * </p>
 *
 * @param <T> content type
 */
public class DownloadPlayoutHandler<T> implements PickerCallbacks.ActionCallback<T> {

    private PickerCallbacks.PickerListener<T> callback;
    private DownloadContentInfo downloadInfo;
    private T content;

    public DownloadPlayoutHandler(PickerCallbacks.PickerListener<T> callback, DownloadContentInfo downloadInfo, T content) {
        this.callback = callback;
        this.downloadInfo = downloadInfo;
        this.content = content;
    }

    @Override
    public void run() {
        // Streams when download info or its DRM info is null, or when the state is anything but
        // COMPLETED. An unfinished download never plays locally.
        if (downloadInfo == null || downloadInfo.getDrmContentInfo() == null || DownloadState.COMPLETED != downloadInfo.getDrmContentInfo().getState()) {
            callback.onValuePicked(content);
        } else {
            // For a completed download, the listener decides whether the user picks between stream
            // and download, or the download plays directly.
            if (callback.isAvailable()) {
                callback.onPickerListener(errorListener);
            } else {
                callback.onItemPicked(downloadInfo, content);
            }
        }
    }

    /**
     * Picker choices are routed back here, reusing the same content and download info.
     */
    private final NowTvPickerDialog.PickerListener errorListener = (e, retry) -> this.handleError(e, retry);

    private void handleError(ErrorAction errorAction, boolean retry) {
        switch (errorAction) {
            case ACTION_PLAY_STREAM:
                callback.onValuePicked(content);
                break;
            case ACTION_PLAY_FROM_DOWNLOAD:
                callback.onItemPicked(downloadInfo, content);
                break;
            // Any other action plays nothing, and the retry flag is not consulted.
            default:
                break;
        }
    }
}
