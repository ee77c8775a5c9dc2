package com.bratevel.ui.homepage.rails

import androidx.recyclerview.widget.RecyclerView

/**
 * View for rails.
 */
interface RailView<T> {

    /**
     * T is whatever id type the implementation binds items by in bindItem.
     */
    fun getRailRecyclerView(): RecyclerView?

    /**
     * The row at given [itemIndex] is to be bound to the content at given [movieId].
     */
    fun bindItem(movieId: T, itemIndex: Int)
}
