/*
 * Loads the categories list through a CatalogLoader and passes the outcome to the view. The last
 * successful result is kept so that a later load call reuses it instead of fetching again. Both
 * load paths share one callback, which hides the spinner and then shows either the categories or
 * an error.
 */
package com.selnelix.guide.presenter;

import com.selnelix.data.model.CategoriesData;
import com.selnelix.react.collection.CatalogLoader;

public class CategoriesPresenterImpl implements CategoriesContract.CategoriesPresenter {

    private final CategoriesContract.CategoriesView view;
    private final CatalogLoader<CategoriesData> loader;
    /**
     * Null until the first success. Load uses it to skip a second fetch, while refresh always
     * fetches.
     */
    private CategoriesData categories;

    private CatalogLoader.Callback<CategoriesData> callback = new CatalogLoader.Callback<CategoriesData>() {

        @Override
        public void onSuccess(CategoriesData categoriesData, boolean nextPageData) {
            view.hideLoading();
            categories = categoriesData;
            // The categories are the list the view shows as tabs. An empty list is shown as an
            // error, not as an empty state.
            if (!categories.getCategories().isEmpty()) {
                view.showCategories(categories);
            } else {
                view.showError();
            }
        }

        @Override
        public void onError(CatalogLoader.ErrorInfo reason) {
            view.hideLoading();
            view.showError();
        }
    };

    public CategoriesPresenterImpl(CategoriesContract.CategoriesView categoriesView,
                                   CatalogLoader<CategoriesData> catalogLoader) {
        this.view = categoriesView;
        this.loader = catalogLoader;
    }

    @Override
    public void load() {
        // Once a result is cached, only the spinner is cleared. The view is not handed the
        // categories again here.
        if (categories == null) {
            view.showLoading();
            loader.load(callback);
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void cancel() {
        loader.cancel();
    }

    @Override
    public void refresh() {
        view.showLoading();
        loader.load(callback);
    }
}
