/*
 * Exposes initPeriodicBookmarkingIfNeeded as a no-argument callback, and the controller decides
 * whether bookmarking starts.
 */
package com.sky.core.player.sdk.sessionController

private class PeriodicBookmarkingRef(private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        controller.initPeriodicBookmarkingIfNeeded()
    }
}
