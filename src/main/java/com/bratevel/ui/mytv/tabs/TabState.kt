/*
 * Holds a list of tab items together with the icon, title and message resources to show when that
 * list is empty, chosen once from a numeric tab type when the state is built.
 */
package com.bratevel.ui.mytv.tabs

import de.sky.online.R

open class TabState<T>(val itemsList: List<T>, tabType: Int) {

    val emptyIconResId: Int
    val emptyTitleResId: Int
    val emptyMessageResId: Int
    init {
        // Type 0 selects the continue-watching resources and 1 the watch-list ones; every other
        // value, negative ones included, falls to the downloads resources.
        when (tabType) {
            0 -> {
                emptyIconResId = R.drawable.ic_vd_continue_watching
                emptyTitleResId = R.array.label_no_data_continue_watching_title
                emptyMessageResId = R.array.label_no_data_continue_watching_details
            }
            1 -> {
                emptyIconResId = R.drawable.ic_watchlist_empty_state
                emptyTitleResId = R.array.label_no_data_watch_list_title
                emptyMessageResId = R.array.label_no_data_watch_list_details
            }
            else -> {
                emptyIconResId = R.drawable.ic_download_empty_state_mytv
                emptyTitleResId = R.array.kids_my_downloads_empty_title
                emptyMessageResId = R.array.mytv_downloads_empty_message
            }
        }
    }
}
