/*
 * Passes a ClearCachesAction to the task queue's runAfterRelease, empties the active task,
 * download item and pending request collections, then calls onDone.
 */
package com.sky.core.player.sdk.downloads

/**
 * Release and clear action handler
 */
internal class ReleaseAndClearAction(private val impl: DownloadManagerImpl, private val onDone: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        with(impl) {
            taskQueue().runAfterRelease(ClearCachesAction(impl))
            activeTasks.clear()
            downloadItems.clear()
            pendingRequests.clear()
        }
        onDone()
    }
}
