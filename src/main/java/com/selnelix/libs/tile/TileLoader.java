/*
 * Presenter that keeps the last bound item, data and progress pair, and hides the empty state on
 * bind. On unbind it reports that range for the data only when a bound item is playable, then
 * always shows content.
 */
package com.selnelix.libs.tile;

import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.adapter.ListPresenter;
import com.selnelix.libs.adapter.MvpView;
import com.selnelix.libs.adapter.Source;

public class TileLoader<T> extends ListPresenter<T> {

    private T data;

    private AdapterItem item;

    private int progress;

    private int maxProgress;

    public TileLoader(AsyncOperation<T> loader, Source<T> source, MvpView.ItemView view) {
        super(loader, source, view);
    }

    @Override
    protected void bind(AdapterItem item, T data, int progress, int maxProgress) {
        this.item = item;
        this.data = data;
        this.progress = progress;
        this.maxProgress = maxProgress;

        loader.hideEmptyState();
    }

    @Override
    public void unbind() {
        if (item != null && data != null) {
            // The bound item must be a MoreEpisodesItem, or this cast throws ClassCastException.
            if (((MoreEpisodesItem) item).isPlayable()) {
                loader.notifyItemRangeChanged(data, progress, maxProgress);
            }
        }
        // The list closes on every unbind, even when nothing was played.
        loader.showContent();
    }
}
