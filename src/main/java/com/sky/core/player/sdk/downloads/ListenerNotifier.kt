/*
 * Tells the download manager's listener that the captured item changed, and does nothing when no
 * listener is set.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Listener notification handler
 */
internal class ListenerNotifier(
    private val impl: DownloadManagerImpl,
    private val item: DownloadItem
) : () -> Unit {
    override fun invoke() {
        impl.listener?.onDownloadChanged(item)
    }
}
