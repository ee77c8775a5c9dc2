/*
 * Launchable tabs, each holding its page index in MyTvTabs.tabs.
 */
package com.bratevel.ui.mytv

sealed class MyTvTab(val position: Int) {
    object ContinueWatching : MyTvTab(0)
    object Downloads : MyTvTab(2)
}
