/*
 * Presenter that, on bind, shows loading and then refreshes the bound position with its data. It
 * scrolls to the top once data has loaded, and pushes the model to the view as sections only while
 * selected.
 */
package com.selnelix.libs.morelikethis;

import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.adapter.ContentSource;
import com.selnelix.libs.adapter.ListPresenter;
import com.selnelix.libs.adapter.MvpView;

public class MoreLikeThisLoader<T> extends ListPresenter<T> {

    private boolean selected;

    private boolean showTitle;

    public MoreLikeThisLoader(AsyncOperation<T> loader, ContentSource<T> source, MvpView.ItemView view, boolean showTitle) {
        super(loader, source, view);
        this.showTitle = showTitle;
    }

    @Override
    protected void bind(AdapterItem item, T data, int position, int remaining) {
        // The screen is left before the chosen item opens.
        loader.showLoading();
        loader.notifyItemChanged(position, data);
    }

    @Override
    protected void onDataLoaded() {
        loader.scrollToTop();
    }

    @Override
    protected void refreshItems() {
        // selected starts false, so no sections are bound until setSelected(true) is called;
        // showTitle is fixed at construction.
        if (selected) {
            loader.bindSections(model, showTitle);
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
