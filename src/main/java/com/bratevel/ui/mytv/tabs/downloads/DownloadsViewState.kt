/*
 * Holds one snapshot of the downloads tab: the download list, passed on to TabState as its items
 * with tab type 2, and the two toolbar flags, with value equality so that an identical snapshot
 * compares equal.
 */
package com.bratevel.ui.mytv.tabs.downloads

import com.bratevel.download.Download
import com.bratevel.ui.mytv.tabs.TabState

/**
 * Tab type 2, the downloads tab (its empty state).
 */
class DownloadsViewState(private val downloads: List<Download>,
                         val isDeleteButtonVisible: Boolean,
                         val isDeleteCancelToolbarVisible: Boolean) : TabState<Download>(itemsList = downloads,
        tabType = 2) {
    /**
     * Equality covers the list and both flags, and the list comparison relies on each Download's
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadsViewState) return false

        if (downloads != other.downloads) return false
        if (isDeleteButtonVisible != other.isDeleteButtonVisible) return false
        if (isDeleteCancelToolbarVisible != other.isDeleteCancelToolbarVisible) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans count as 1 or 0 and are folded in with the factor 31, over the same fields that
        // equals compares.
        var result = downloads.hashCode()
        result = 31 * result + (if (isDeleteButtonVisible) 1 else 0)
        result = 31 * result + (if (isDeleteCancelToolbarVisible) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DownloadsViewState(downloads=$downloads, isDeleteButtonVisible=$isDeleteButtonVisible, isDeleteCancelToolbarVisible=$isDeleteCancelToolbarVisible)"
    }
}
