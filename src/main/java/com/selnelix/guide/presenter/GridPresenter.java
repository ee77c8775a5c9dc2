/*
 * Drives a paged catalog grid: load and refresh fetch through the loader, and one shared callback
 * either stores the first result or merges later pages into it before updating the view. The
 * stored catalogData is the state every method reads, and its item list grows as pages arrive.
 * requestNextPage casts the loader to PagedDataLoader, so paging needs a loader of that type.
 * Empty results and errors go to overridable hooks that check connectivity first.
 */
package com.selnelix.guide.presenter;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.react.collection.PagedDataLoader;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.model.VideoMetaData;

public class GridPresenter implements GridContract.GridPresenterContract {

    protected final GridContract.GridView view;
    private final CatalogLoader<CatalogData> loader;
    private final AccountInfo featureFlags;
    private CatalogData catalogData;

    private CatalogLoader.Callback<CatalogData> loaderCallback = new CatalogLoader.Callback<CatalogData>() {

        @Override
        public void onSuccess(CatalogData catalogData, boolean nextPageData) {
            view.refreshView();
            // Only the first result is stored. A later non-page result never replaces it, so the
            // old catalog is shown again.
            boolean firstTime = GridPresenter.this.catalogData == null;
            if (firstTime) {
                GridPresenter.this.catalogData = catalogData;
            }
            if (GridPresenter.this.catalogData.getItems() == null || GridPresenter.this.catalogData.getItems().isEmpty()) {
                GridPresenter.this.handleEmpty();
            } else {
                if (nextPageData && !firstTime) {
                    GridPresenter.this.catalogData.getItems().addAll(catalogData.getItems());
                    // The list passed to appendItems is the whole merged list, while the count is
                    // the new page's size only. For example, 20 stored items plus 20 new ones
                    // gives a 40-item list and a count of 20.
                    int pageSize = catalogData.getItems().size();
                    view.appendItems(GridPresenter.this.catalogData.getItems(), pageSize);
                } else {
                    view.showCatalog(GridPresenter.this.catalogData);
                }
                view.hideLoading();
            }
        }

        @Override
        public void onError(CatalogLoader.ErrorInfo reason) {
            if (offlineChecker.isOffline()) {
                GridPresenter.this.view.showOffline();
            } else {
                handleError(reason);
            }
        }
    };
    private GridContract.OfflineChecker offlineChecker;

    public GridPresenter(GridContract.GridView gridView,
                         CatalogLoader<CatalogData> catalogLoader,
                         AccountInfo featureFlags,
                         GridContract.OfflineChecker offlineChecker) {
        this.view = gridView;
        this.loader = catalogLoader;
        this.offlineChecker = offlineChecker;
        this.featureFlags = featureFlags;
    }

    protected void handleEmpty() {
        if (offlineChecker.isOffline()) {
            view.showOffline();
        } else {
            view.showEmpty();
        }
    }

    protected void handleError(CatalogLoader.ErrorInfo reason) {
        if (offlineChecker.isOffline()) {
            view.showOffline();
        } else {
            view.showError(reason.getLocalisedErrorMessage());
        }
    }

    @Override
    public void load() {
        loader.load(loaderCallback);
    }

    @Override
    public void refresh() {
        if (offlineChecker.isOffline()) {
            view.showOffline();
            // Dropping the stored catalog while offline lets the next refresh fetch again instead
            // of returning early.
            catalogData = null;
        } else if (catalogData == null) {
            loader.load(loaderCallback);
        }
    }

    @Override
    public void cancel() {
        loader.cancel();
    }

    @Override
    public void reloadView() {
        if (catalogData != null) {
            view.showCatalog(catalogData);
            view.hideLoading();
        }
    }

    @Override
    public boolean requestNextPage(int lastItemIndex, int pageSize, int totalItems) {
        if (catalogData != null) {
            int currentCatalogDataSize = catalogData.getItems().size();
            // More is requested only while the stored count is a whole number of pages and the
            // last index is below the total. For example, 40 items with pageSize 20 and
            // lastItemIndex 39 of 100 loads more from index 39, while 45 items stops paging.
            // pageSize must not be zero, since the modulo would throw.
            boolean samePageSize = currentCatalogDataSize % pageSize == 0;
            boolean reachedLimit = lastItemIndex < totalItems;
            if (reachedLimit && samePageSize) {
                ((PagedDataLoader<CatalogData>) loader).loadMore(loaderCallback, lastItemIndex);
                return true;
            }
        }
        return false;
    }

    @Override
    public void openItem(CatalogItem catalogItem) {
        // Short-form assets always play, as does every item when the account flag is set; other
        // items open their detail view.
        if (featureFlags.shouldPlayDirectly() || ContentType.TYPE_ASSET_SHORTFORM.equals(catalogItem.getType())) {
            VideoMetaData videoMetaData = toVideoMetaData(catalogItem);
            view.playVideo(videoMetaData);
        } else {
            view.navigateToItem(catalogItem);
        }
    }

    private VideoMetaData toVideoMetaData(CatalogItem item) {
        // Short-form items use the previewable mapping, and all others use the regular one.
        if (ContentType.TYPE_ASSET_SHORTFORM.equals(item.getType())) {
            return VideoMetaDataMapper.fromCatalogItemPreviewable(item);
        }
        return VideoMetaDataMapper.fromCatalogItem(item);
    }
}
