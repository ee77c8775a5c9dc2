package com.selnelix.callbacks;

import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

public interface ListEvents {

    /**
     * The presenter is itself a ValueCallback, and accept() is how it receives its
     * ListEventListener.
     */
    interface ListEventsPresenter extends ValueCallback<ListEventListener> {

        void onStart();

        void onRefresh();

        void onItemAction(final KidsItem downloadContentInfo, final String title, final int position);

        /**
         * Takes the same arguments as ListEventListener.onItemClicked: item, id, rail position,
         * rail header and rail type.
         */
        void onItemClick(KidsItem item, final int id, final int railPosition, final String railHeader, KidsRail.RailType type);

        void onVideoSelected(final VideoMetaData metaData);

        void onPickerSelected(NowTvPickerDialog.PickerListener pickerListener);

        void onVideoResumed(final VideoMetaData metaData);

        void onVideoCompleted(VideoMetaData metaData);
    }

    interface ListEventListener {

        void onItemClicked(KidsItem item, final int id, final int railPosition, final String railHeader, KidsRail.RailType type);

        void onDownloadRequested(DownloadContentInfo contentInfo);

        void onItemSelected(KidsItem item, KidsRail.RailType railType);

        void onPickerOpened(NowTvPickerDialog.PickerListener pickerListener);

        void onEmpty();

    }

}
