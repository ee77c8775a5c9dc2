/*
 * Holds the home screen's UI state as one immutable parcelable value, with flags choosing which
 * toolbars, tabs, title and logo appear, plus a nested state for the bottom navigation.
 */
package com.ralvolin.ui.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import le.HomePageState

/**
 * Every field has a default, so HomeViewState() yields hidden toolbars, no page and Home selected.
 */
@Parcelize
data class HomeViewState(
    val showTopTabs: Boolean = false,
    val topTabs: List<String> = emptyList(),
    val selectedTopTabsPosition: Int = 0,
    val showUpButton: Boolean = false,
    val showDownloadsDeleteToolbar: Boolean = false,
    val showAppLogoToolbar: Boolean = false,
    val title: String? = null,
    val showTitle: Boolean = false,
    val page: HomePageState? = null,
    val isCastStateConnected: Boolean = false,
    val showContentLeavingNotification: Boolean = false,
    val channelLogoUrl: String? = null,
    val showChannelLogo: Boolean = false,
    val showMyAccountButton: Boolean = false,
    val showSearchToolbar: Boolean = false,
    val showDebugToolbar: Boolean = false,
    val bottomNavState: BottomNavState = BottomNavState()
) : Parcelable {

    /**
     * Defaults select Home and map each of the four tabs to true, and mapOf keeps insertion order:
     * Home, Downloads, Search, TvGuide.
     */
    @Parcelize
    data class BottomNavState(
        val selected: BottomTab = BottomTab.Home,
        val tabs: Map<BottomTab, Boolean> = mapOf(
            BottomTab.Home to true,
            BottomTab.Downloads to true,
            BottomTab.Search to true,
            BottomTab.TvGuide to true,
        )
    ) : Parcelable
}
