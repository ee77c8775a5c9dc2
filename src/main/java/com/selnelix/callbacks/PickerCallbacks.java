/*
 * Generic picker callbacks: availability, receiving the dialog's listener, and a picked value with
 * or without download content, plus a plain action whose run takes no value.
 */
package com.selnelix.callbacks;

import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

public interface PickerCallbacks {

    interface PickerListener<T> {

        boolean isAvailable();

        void onPickerListener(NowTvPickerDialog.PickerListener pickerListener);

        void onValuePicked(T value);

        void onItemPicked(DownloadContentInfo contentInfo, T value);

    }

    interface ActionCallback<T> {
        void run();
    }
}
