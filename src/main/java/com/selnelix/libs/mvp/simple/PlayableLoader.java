/*
 * Abstract presenter that remembers the last bound item, data and progress pair, and hides the
 * empty state on bind. On unbind it reports that progress range for the data when the item is
 * playable, then shows content. The fields are not cleared, so repeated unbinds report the same
 * range again.
 */
package com.selnelix.libs.mvp.simple;

import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.adapter.ItemAnimationState;
import com.selnelix.libs.adapter.ListPresenter;
import com.selnelix.libs.adapter.MvpView;
import com.selnelix.libs.adapter.Source;

public abstract class PlayableLoader<T> extends ListPresenter<T> {

    private T data;

    private AdapterItem item;

    private int progress;

    private int maxProgress;

    public PlayableLoader(AsyncOperation<T> loader, Source<T> source, MvpView.ItemView view) {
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
            // The stored item must be a PlayableItem; any other AdapterItem fails this cast with
            // ClassCastException.
            if (((PlayableItem) item).isPlayable()) {
                loader.notifyItemRangeChanged(data, progress, maxProgress);
            }
        }
        // The list closes on every unbind, whether or not play ran.
        loader.showContent();
    }

    @Override
    public abstract void onItemAnimationStarted(ItemAnimationState animationState);
}
