/*
 * Paged presenter that forwards item animation state to the item view's result callback.
 */
package com.selnelix.libs.mvp.paged

import com.selnelix.libs.adapter.AsyncOperation
import com.selnelix.libs.adapter.ContentSource
import com.selnelix.libs.adapter.ItemAnimationState
import com.selnelix.libs.adapter.MvpView

class PagedPresenter<T>(
    repository: AsyncOperation<T>,
    dataAdapter: ContentSource<T>,
    view: MvpView.ItemView
)
    :
    WatchListBaseAdapter<T>(repository, dataAdapter, view) {

    override fun onItemAnimationStarted(state: ItemAnimationState?) {
        // A null state sends null for all three values; the state's message fills the subtitle
        // position.
        loader.onResult(state?.icon, state?.title, state?.message)
    }
}
