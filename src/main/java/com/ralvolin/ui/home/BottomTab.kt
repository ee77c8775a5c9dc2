/*
 * Defines the closed set of four bottom navigation tabs, each a parcelable singleton that reports
 * its own menu item id.
 */
package com.ralvolin.ui.home

import android.os.Parcelable
import androidx.annotation.IdRes
import de.sky.online.R
import kotlinx.parcelize.Parcelize

/**
 * Being sealed, a when over BottomTab can cover all four objects without an else branch.
 */
sealed interface BottomTab : Parcelable {

    /**
     * Maps a tab to its bottom navigation menu item.
     */
    @IdRes
    fun getMenuId(): Int

    @Parcelize
    object Downloads : BottomTab {
        @IdRes
        override fun getMenuId() = R.id.bottom_nav_downloads
    }

    @Parcelize
    object Home : BottomTab {
        @IdRes
        override fun getMenuId() = R.id.bottom_nav_home
    }

    @Parcelize
    object Search : BottomTab {
        @IdRes
        override fun getMenuId() = R.id.bottom_nav_search
    }

    @Parcelize
    object TvGuide : BottomTab {
        @IdRes
        override fun getMenuId() = R.id.bottom_nav_tvguide
    }
}
