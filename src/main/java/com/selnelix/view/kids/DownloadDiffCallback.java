package com.selnelix.view.kids;

import androidx.recyclerview.widget.DiffUtil;

import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;

import java.util.List;

/**
 * Compares two lists of the kids downloads rail: a row stays the same item while its content ID
 * is the same, and keeps its contents while the download info is equal.
 */
class DownloadDiffCallback extends DiffUtil.Callback {

    private final List<DownloadContentInfo> oldItems;
    private final List<DownloadContentInfo> newItems;

    DownloadDiffCallback(List<DownloadContentInfo> oldItems, List<DownloadContentInfo> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        DownloadAssetMetadata oldMetadata = oldItems.get(oldItemPosition).getMetadata();
        DownloadAssetMetadata newMetadata = newItems.get(newItemPosition).getMetadata();
        return oldMetadata != null && newMetadata != null
                && oldMetadata.getContentId() != null
                && oldMetadata.getContentId().equals(newMetadata.getContentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
