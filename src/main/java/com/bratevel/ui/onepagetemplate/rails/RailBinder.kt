/*
 * Lets a rail bind one item and expose its RecyclerView, which may be null.
 */
package com.bratevel.ui.onepagetemplate.rails

import androidx.recyclerview.widget.RecyclerView

interface RailBinder<T>{

    fun bindItem(item: T, position: Int)

    fun getRailRecyclerView(): RecyclerView?
}
