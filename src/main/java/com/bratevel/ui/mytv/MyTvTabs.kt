/*
 * Ordered tab table: each pair holds a label array resource and a factory for its page, and list
 * order sets page indices 0, 1 and 2.
 */
package com.bratevel.ui.mytv

import androidx.fragment.app.Fragment
import com.bratevel.ui.mytv.tabs.MyTVTabFragment
import com.bratevel.ui.mytv.tabs.downloads.DownloadsFragment
import de.sky.online.R

object MyTvTabs {
    val tabs = listOf<Pair<Int, () -> Fragment>>(
        R.array.my_tv_tab_continue_watching to { MyTVTabFragment.newInstance(0) },
        R.array.my_tv_tab_watchlist to { MyTVTabFragment.newInstance(1) },
        R.array.my_tv_tab_downloads to { DownloadsFragment.createFragment() }
    )
}
