/*
 * Declares the grid screen's view calls, the presenter calls that drive loading, paging and
 * opening items, and a connectivity check the presenter consults when choosing between the
 * offline, empty and error screens.
 */
package com.selnelix.guide.presenter;

import com.selnelix.data.model.CatalogData;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.player.model.VideoMetaData;

import java.util.List;

public interface GridContract {

    interface GridView {
        void showLoading();

        void showCatalog(CatalogData catalogData);

        void navigateToItem(CatalogItem catalogItem);

        void appendItems(List<CatalogItem> data, int totalCount);

        void playVideo(VideoMetaData videoMetaData);

        void showError(String msg);

        void hideLoading();

        void refreshView();

        void showEmpty();

        void showOffline();
    }

    interface GridPresenterContract {
        void load();

        void refresh();

        void cancel();

        void reloadView();

        /**
         * Returns whether another page was requested, so the caller can tell if more items are on
         * the way.
         */
        boolean requestNextPage(int lastItemIndex, int pageSize, int totalItems);

        void openItem(CatalogItem catalogItem);
    }

    interface OfflineChecker {
        boolean isOffline();
    }
}
