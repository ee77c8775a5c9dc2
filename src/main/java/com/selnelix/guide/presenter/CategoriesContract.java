/*
 * Pairs the calls a categories screen must support with the presenter calls that drive its
 * loading, cancelling and refreshing.
 */
package com.selnelix.guide.presenter;

import com.selnelix.data.model.CategoriesData;

public interface CategoriesContract {

    interface CategoriesView {
        void showLoading();

        void showCategories(CategoriesData categoriesData);

        void hideLoading();

        void showError();
    }

    interface CategoriesPresenter {
        void load();

        void cancel();

        void refresh();
    }
}
