package com.selnelix.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.presenter2.DownloadPresenter;

/**
 * A list whose rows carry a download icon: downloads go through the screen's download controller,
 * and a row whose download was started follows that download's updates.
 */
public abstract class DownloadIconAdapter extends RecyclerView.Adapter<SeriesViewHolder> {

    private final DownloadActions.DownloadController downloadController;

    protected DownloadIconAdapter(DownloadActions.DownloadController downloadController) {
        this.downloadController = downloadController;
    }

    public DownloadActions.DownloadController getPresenter() {
        return downloadController;
    }

    /**
     * The row at position follows the updates of the download that its click started.
     */
    protected void handleDownloadClick(DownloadPresenter downloadPresenter, DownloadAssetMetadata metadata, int position) {
        downloadController.subscribeUpdates(metadata, downloadPresenter);
        notifyItemChanged(position);
    }
}
