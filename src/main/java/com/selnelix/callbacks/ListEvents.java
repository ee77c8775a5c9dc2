/*
 * Contracts for the kids rails screen. ListHost is the screen: its methods open the startup stack
 * and kids details, start plain, download or stream playback, report a selected item, and show the
 * picker dialog and the content. ListEventListener receives clicks, selections, download requests,
 * picker openings and the empty case. Listener offers only a retry.
 */
package com.selnelix.callbacks;

import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

public interface ListEvents {

    /**
     * The screen that shows the kids rails; setPresenter is how it receives its ListEventListener.
     */
    interface ListHost {

        void setPresenter(ListEventListener listPresenter);

        void openStartupStack();

        void openKidsDetails(final KidsItem item, final String origin, final int index);

        void startPlayback(final VideoMetaData metaData);

        void startDownloadPlayback(final VideoMetaData metaData);

        void startStreamPlayback(final VideoMetaData metaData);

        void reportItemSelected(KidsItem item, final int position, final int index, final String rail, KidsRail.RailType type);

        void showPickerDialog(NowTvPickerDialog.PickerListener pickerListener);

        void showContent();

        void notifyShown();
    }

    interface Listener {

        void onRetry();
    }

    interface ListEventListener {

        void onItemClicked(KidsItem item, final int id, final int railPosition, final String railHeader, KidsRail.RailType type);

        void onDownloadRequested(DownloadContentInfo contentInfo);

        void onItemSelected(KidsItem item, KidsRail.RailType railType);

        /**
         * Takes the same NowTvPickerDialog.PickerListener type that ListHost.showPickerDialog
         * accepts.
         */
        void onPickerOpened(NowTvPickerDialog.PickerListener pickerListener);

        void onEmpty();

    }

}
