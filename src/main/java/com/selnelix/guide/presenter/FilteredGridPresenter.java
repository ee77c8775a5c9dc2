/*
 * Grid presenter that shows the empty state both for an empty catalog and for a load error. It
 * skips the base offline check in both hooks, though the base error callback still shows the
 * offline screen before handleError is reached.
 */
package com.selnelix.guide.presenter;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.model.CatalogData;
import com.selnelix.react.collection.CatalogLoader;

public class FilteredGridPresenter extends GridPresenter {

    public FilteredGridPresenter(GridContract.GridView gridView,
                                 CatalogLoader<CatalogData> catalogLoader,
                                 AccountInfo featureFlags,
                                 GridContract.OfflineChecker offlineChecker) {
        super(gridView, catalogLoader, featureFlags, offlineChecker);
    }

    @Override
    protected void handleEmpty() {
        view.showEmpty();
    }

    @Override
    protected void handleError(CatalogLoader.ErrorInfo reason) {
        view.showEmpty();
    }
}
