/*
 * Declares a view-presenter factory that builds grid presenters for a fragment and an optional
 * category. Either method may return null.
 */
package com.selnelix.view.badge

import com.selnelix.collection.grid.CollectionGridFragment
import com.selnelix.collection.grid.GridContract
import com.selnelix.corecomponents.view.factory.ViewPresenterFactory

interface CollectionGridBinder : ViewPresenterFactory {
    fun createGridPresenter(fragment: CollectionGridFragment, category: String?): GridContract.Presenter?

    fun createGridPresenterWithCategory(fragment: CollectionGridFragment, category: String?): GridContract.Presenter?
}
